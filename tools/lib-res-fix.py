#!/usr/bin/env python3
"""Rewrites the aapt2-only forms in the unpacked libraries' res/ so that aapt (1) reads them."""
import os, re, sys

root = sys.argv[1]
for dirpath, _dirs, files in os.walk(root):
    if "/res/" not in dirpath + "/":
        continue
    values = os.path.basename(dirpath).startswith("values")
    for f in files:
        if not f.endswith(".xml"):
            continue
        p = os.path.join(dirpath, f)
        s = t = open(p, encoding="utf-8").read()
        if values:
            s = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', s)
            s = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', s)
            s = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', s)
        else:
            s = re.sub(r'"@id/', '"@+id/', s)
        if s != t:
            open(p, "w", encoding="utf-8").write(s)
