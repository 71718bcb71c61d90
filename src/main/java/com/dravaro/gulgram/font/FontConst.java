package com.dravaro.gulgram.font;

/**
 * Has only static members and no instance state; nothing in the shown code creates an instance.
 */
public class FontConst {
    /**
     * The four repository codes are distinct bytes running 0, 1, 2, 3, so each repository keeps
     * its own value and any two can be told apart by comparison.
     */
    public static final byte REPOSITORY_DEVICE = 0;
    /**
     * Per the comment above FONT_INFO_FILE, font_info covers this repository together with
     * REPOSITORY_DEVICE.
     */
    public static final byte REPOSITORY_GOOGLE = 1;
    /**
     * The only repository that none of the data-file comments in this class mention.
     */
    public static final byte REPOSITORY_FIREBASE = 2;
    /**
     * Fonts of this repository are described by ASSET_FONT_INFO rather than by FONT_INFO_FILE, as
     * the font data comment states.
     */
    public static final byte REPOSITORY_ASSET = 3;

    ////////////////////////////////////////////////////////////
    // font data
    //      - font_info             REPOSITORY_DEVICE, REPOSITORY_GOOGLE 폰트 정보
    //      - asset_font_info.json  REPOSITORY_ASSET 폰트 정보
    public static final String FONT_INFO_FILE = "font_info.dat";
    /**
     * Paired by name with FONT_INFO_FILE, as THUMBNAIL_OFFSET_FILE is with THUMBNAIL_FILE; both
     * names end in .dat, unlike the .json files in this class.
     */
    public static final String FONT_INFO_OFFSET_FILE = "font_info_offset.dat";
    // 변환 정보
    public static final String CONVERT_FILE = "font_convert.json";

    /**
     * A bare file name with no folder part, unlike the two asset paths below, which end in a
     * slash.
     */
    public static final String ASSET_FONT_INFO = "asset_font_info.json";
    /**
     * Ends with a slash so a file name can be appended directly: "font/file/" + "a.ttf" gives
     * "font/file/a.ttf"; dropping the slash would give "font/filea.ttf".
     */
    public static final String ASSET_FONT_FILE_PATH = "font/file/";
    /**
     * Built the same way as ASSET_FONT_FILE_PATH: "font/data/" + "a.json" gives
     * "font/data/a.json", so the trailing slash must stay.
     */
    public static final String ASSET_FONT_DATA_PATH = "font/data/";

    ///////////////////////////////////////////////////////////////
    // korean family name
    public static final String FONT_KOREAN_FAMILY_NAME = "korean_family_name.json";

    ////////////////////////////////////////////////////////////////
    // thumbnail
    public static final String THUMBNAIL_FILE = "thumbnail.dat";
    /**
     * Follows the same name pattern as FONT_INFO_OFFSET_FILE; as bare names, both resolve against
     * whatever folder the caller joins them to.
     */
    public static final String THUMBNAIL_OFFSET_FILE = "thumbnail_offset.dat";

    // ttf 에서 서브셋을 위한 샘플 텍스트 이미지 캡쳐
    public static String[][] SUBSET_SAMPLE_TEXT = {
            // arabic
            {
                    "كانت الأمواج تتلاطم وسط الليلة الزرقاء.",
                    "\u062b\u0645 \u062d\u0644\u0651\u064e\u062a \u0644\u064a\u0644\u0629 \u0627\u0644\u0646\u064a\u0632\u0643 \u0627\u0644\u0623\u0648\u0644.",
                    "\u062b\u0645 \u062d\u0644\u0651\u064e\u062a \u0644\u064a\u0644\u0629 \u0627\u0644\u0646\u064a\u0632\u0643 \u0627\u0644\u0623\u0648\u0644.",
                    "\u0627\u0646\u0637\u0644\u0642 \u0635\u0648\u062a\u064c \u0645\u0633\u062c\u0651\u0644 \u0639\u0628\u0631 \u0645\u0643\u0628\u0651\u0650\u0631 \u0635\u0648\u062a \u0627\u0644\u0645\u0646\u0635\u0648\u0628 \u0641\u0648\u0642 \u0627\u0644\u0628\u0627\u0628.",
            },
            // bengali
            {
                    "চাঁদের মুখ তমসাচ্ছন্ন ছিল৷",
                    "এটা শুধুমাত্র একটি সময়ের অপেক্ষা ছিল৷",
                    "তারপরে সেই প্রথম তারা ঝরা রাত এলো৷",
                    "চাঁদের মুখ তমসাচ্ছন্ন ছিল৷",
            },
            // chinese hk
            {
                    "紅色火光映出鋸齒形機翼的輪廓。",
                    "我看著暴風雨，美不勝收卻也驚心動魄。",
                    "紅色火光映出鋸齒形機翼的輪廓。",
                    "我看著暴風雨，美不勝收卻也驚心動魄。",
            },
            // chinese simplified
            {
                    "扬声器中传出的录音异常刺耳。",
                    "深蓝色的天空中没有一丝云彩。",
                    "接着夜幕降临，第一颗流星划破了星空。",
                    "红色火光映出锯齿形机翼的轮廓。",
            },
            // chinese traditional
            {
                    "紅色火光映出鋸齒形機翼的輪廓。",
                    "不知不覺間，我們已經離開了地面。",
                    "紅色火光映出鋸齒形機翼的輪廓。",
                    "不知不覺間，我們已經離開了地面。",
            },
            // cyrillic
            {
                    "Лик луны был скрыт тенью.",
                    "Серебряный туман затопил палубу корабля.",
                    "Это был лишь вопрос времени.",
                    "Настала ночь первой упавшей звезды.",
            },
            // cyrillic n
            {
                    "Лик місяця сховався в тіні.",
                    "Настала ніч, коли впала перша зірка.",
                    "Подорож назад обіцяла бути самотньою.",
                    "Це було лише питанням часу.",
            },
            // hindi
            {
                    "चंद्रमा परछाई में गुम था ।",
                    "नीली संध्या पर लहरें छितर गई ।",
                    "फिर पहले टूटते तारे की रात आई ।",
                    "यह केवल समय की बात थी ।",
            },
            // greek
            {
                    "Οι δύο φύσεις μου είχαν κοινές μνήμες.",
                    "Τα κύματα φλέρταραν το γαλάζιο δειλινό.",
                    "Το ταξίδι της επιστροφής θα ήταν μοναχικό.",
                    "Οι δύο φύσεις μου είχαν κοινές μνήμες.",
            },
            // greek2
            {
                    "Το ταξίδι της επιστροφής θα ήταν μοναχικό.",
                    "Μια σκιά κάλυπτε το πρόσωπο του φεγγαριού.",
                    "Οι δύο φύσεις μου είχαν κοινές μνήμες.",
                    "Τα κύματα φλέρταραν το γαλάζιο δειλινό.",
            },
            // gujarati
            {
                    "\u0a9a\u0a82\u0aa6\u0acd\u0ab0 \u0ab5\u0abe\u0aa6\u0ab3\u0abe\u0aae\u0abe\u0a82 \u0aa2\u0a82\u0a95\u0abe\u0aaf\u0ac7\u0ab2\u0acb \u0ab9\u0aa4\u0acb.",
                    "તે તો ફક્ત સમયની વાત હતી.",
                    "પછી ઇચ્છા પૂર્ણ થવાની પહેલી રાત આવી.",
                    "વાપસી સહેલ એકલા પૂરી કરવાની હતી.",
            },
            // gurmukhi
            {
                    "ਸਵਾਲ ਸਿਰਫ਼ ਸਮੇਂ ਦਾ ਸੀ।",
                    "ਚੰਦ ਬੱਦਲਾਂ ਵਿੱਚ ਲੁਕਿਆ ਹੋਇਆ ਸੀ।",
                    "ਸਵਾਲ ਸਿਰਫ਼ ਸਮੇਂ ਦਾ ਸੀ।",
                    "ਚੰਦ ਬੱਦਲਾਂ ਵਿੱਚ ਲੁਕਿਆ ਹੋਇਆ ਸੀ।",
            },
            // hebrew
            {
                    "צל כיסה את פני הירח.",
                    "גלים התנפצו אל תוך הערב הכחול.",
                    "המחזה שנגלה לפנינו היה נשגב.",
                    "המסע חזרה הולך להיות בודד.",
            },
            // japanese
            {
                    "彼らの機器や装置はすべて生命体だ。",
                    "雲一つない空は深い藍色だった。",
                    "目前の光景は実に壮大なものだった。",
                    "そして夜空に最初の流れ星が現れた。",
            },
            // kannada
            {
                    "ಚಂದ್ರನ ಮುಖವು ನೆರಳಿನಲ್ಲಿದೆ.",
                    "ಇದು ಕೇವಲ ಸಮಯದ ಪ್ರಶ್ನೆಯಾಗಿದೆ.",
            },
            // khmer
            {
                    "\u1795\u17d2\u1791\u17c3\u1796\u17d2\u179a\u17c7\u1785\u17d0\u1793\u17d2\u1791\u178f\u17d2\u179a\u17bc\u179c\u1794\u17b6\u17c6\u1784\u1794\u17b7\u1791\u178a\u17c4\u1799\u1796\u1796\u1780",
                    "\u1795\u17d2\u1791\u17c3\u1796\u17d2\u179a\u17c7\u1785\u17d0\u1793\u17d2\u1791\u178f\u17d2\u179a\u17bc\u179c\u1794\u17b6\u17c6\u1784\u1794\u17b7\u1791\u178a\u17c4\u1799\u1796\u1796\u1780",
                    "\u17a2\u17d0\u1796\u17d2\u1791\u179f\u1780\u17d2\u1794\u17bb\u179f\u1782\u17d2\u179a\u1794\u178a\u178e\u17d2\u178f\u1794\u17cb\u179b\u17be\u178a\u17c6\u1794\u17bc\u1784\u1793\u17b6\u179c\u17b6",
                    "គ្រាន់តែមិនដឹងថាពេលណាប៉ុណ្ណោះ",
            },
            // korean
            {
                    "흐르는 물소리는",
                    "과거의 속삭임",
                    "지금의 아픔을 감추고,",
                    "미래의 약속을 부른다."
            },
            // latin
            {
                    "The real effort never betrays me.",
                    "Do today what you could do tomorrow.",
                    "As ones sows so shall he reap.",
                    "A Bold Attempt is half Sucess.",
            },
            // latin ext
            {
                    "As ones sows so shall he reap.",
                    "A Bold Attempt is half Sucess.",
                    "I must do what I want to do. ",
                    "Early birds catch the worms.",
            },
            // malayalam
            {
                    "ജീവിതം ഒരു തിരഞ്ഞെടുപ്പാണ്",
                    "\u0d12\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d32\u0d41\u0d02 \u0d24\u0d3f\u0d30\u0d3f\u0d1e\u0d4d\u0d1e\u0d41\u0d28\u0d47\u0d3e\u0d15\u0d4d\u0d15\u0d30\u0d41\u0d24\u0d4d.",
                    "\u0d28\u0d15\u0d4d\u0d37\u0d24\u0d4d\u0d30\u0d19\u0d4d\u0d19\u0d33\u0d3f\u0d32\u0d4d \u0d0e\u0d24\u0d4d\u0d24\u0d3f\u0d2a\u0d46\u0d1f\u0d3e\u0d28\u0d4d",
                    "\u0d1e\u0d3e\u0d7b \u0d28\u0d3f\u0d28\u0d4d\u0d28\u0d46 \u0d38\u0d4d\u0d28\u0d47\u0d39\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d41"
            },
            // myanmar
            {
                    "\u1018\u101d\u101f\u102c\u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1019\u103e\u102f\u1010\u1005\u103a\u1001\u102f\u1015\u1032",
                    "သင်တတ်နိုင်သမျှရှိပါ"
            },
            // odia
            {
                    "\u0b1c\u0b39\u0b4d\u0b28\u0b30 \u0b2e\u0b41\u0b39\u0b01 \u0b1b\u0b3e\u0b07\u0b30\u0b47 \u0b32\u0b41\u0b1a\u0b3f\u0b2f\u0b3e\u0b07\u0b25\u0b3f\u0b32\u0b3e.",
                    "ଏହା କେବଳ ଏକ ସମୟ କଥା ହିଁ ଥିଲା."
            },
            // sinhala
            {
                    "ජීවිතය තේරීමක්",
                    "ඔබට විය හැකි සියල්ල වන්න"
            },
            // tamil
            {
                    "இரு இயற்கையும், ஒன்றானது.",
                    "வாழ்க்கை ஒரு தேர்வு",
                    "ஜஸ்ட் டூ இட்!",
                    "நாம் பிரகாசிக்க வேண்டிய நேரம்."
            },
            // telugu
            {
                    "జీవితం ఒక ఎంపిక",
                    "జస్ట్ డు ఇట్!",
                    "మీరే నమ్మండి",
                    "మీరు ఉండగలరు"
            },
            // thai
            {
                    "อย่าหยุดที่จะเชื่อ",
                    "นับพรของคุณ",
                    "อย่าฝันว่าจะเป็น",
                    "เชื่อในตัวคุณเอง."
            },
            // vietnam
            {
                    "Vươn tới các vì sao",
                    "Đừng mơ nó, là nó.",
                    "Hãy tin vào chính mình.",
                    "Tôi nghĩ do đó tôi là."}
    };
}
