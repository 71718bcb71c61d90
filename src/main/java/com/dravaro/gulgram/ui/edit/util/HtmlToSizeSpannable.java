/*
 * Turns an HTML fragment into a SpannableStringBuilder that keeps only its text and the font sizes
 * set on span elements. Text nodes are gathered in document order and appended one after another.
 * Text whose direct parent is a span with font-size in its style gets a RelativeSizeSpan; all
 * other text is appended plain. Returns null for null input, for input with no font-size anywhere,
 * and below Android N.
 */
package com.dravaro.gulgram.ui.edit.util;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Parser;

import java.util.ArrayList;
import java.util.List;

public class HtmlToSizeSpannable {

    public static SpannableStringBuilder parseHtmlToSpannable(String html) {
        if (html == null) {
            return null;
        }

        if (!html.contains("font-size")) {
            return null;
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            // N API 미만엔 지원 안됨
            return null;
        }

        SpannableStringBuilder result = new SpannableStringBuilder();

        // Parse HTML using jsoup
        Document document = Jsoup.parse(html, "", Parser.xmlParser());
        // Depth-first, so text comes out in reading order; element boundaries add no characters.
        List<TextNode> textNodes = collectTextNodes(document, new ArrayList<>());

        for (TextNode textNode : textNodes) {
            // Only the direct parent is checked, so text inside another tag nested within a span
            // gets no size.
            Element span = (Element) textNode.parent();
            // jsoup returns an empty string for a missing style attribute, so a span without a
            // style takes the plain branch below.
            String style = span.tagName().equalsIgnoreCase("span") ? span.attr("style") : null;
            if (style == null) {
                result.append(textNode.text());
                continue;
            }

            if (style.contains("font-size")) {
                String[] stylePairs = style.split(";");
                for (String stylePair : stylePairs) {
                    if (stylePair.contains("font-size")) {
                        try {
                            String sizeValue = stylePair.split(":")[1].trim();
                            float sizeChange = 1.0f;

                            // The value becomes a factor: 1.6em gives 1.6, 160% gives 160 / 100 =
                            // 1.6, and 24px gives 24 / 16 = 1.5. Any other unit keeps 1.0.
                            if (sizeValue.endsWith("em")) {
                                sizeChange = Float.parseFloat(sizeValue.replace("em", ""));
                            } else if (sizeValue.endsWith("%")) {
                                sizeChange = Float.parseFloat(sizeValue.replace("%", "")) / 100f;
                            } else if (sizeValue.endsWith("px")) {
                                // Assuming the default size is 16px
                                sizeChange = Float.parseFloat(sizeValue.replace("px", "")) / 16f;
                            }
                            int spanStartIndex = result.length();
                            String text = textNode.text();
                            result.append(text);
                            int spanEndIndex = result.length();

                            result.setSpan(new RelativeSizeSpan(sizeChange), spanStartIndex, spanEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (NumberFormatException e) {
                            // Parsing comes before the append, so when the number cannot be parsed
                            // the node's text is not appended for this declaration.
                            Log.e("HtmlToSpannable", "Invalid font-size value: " + style);
                        }
                    }
                }
            } else {
                result.append(textNode.text());
            }
        }

        return result;
    }

    /**
     * Recurses into every non-text child, appending each text node to out in document order, and
     * returns out.
     */
    private static List<TextNode> collectTextNodes(Node node, List<TextNode> out) {
        for (Node child : node.childNodes()) {
            if (child instanceof TextNode) {
                out.add((TextNode) child);
            } else {
                collectTextNodes(child, out);
            }
        }
        return out;
    }
}
