#!/usr/bin/env python3
"""Writes each library's R.java (its own R.txt symbols, with the ids aapt gave in TARGET/R.txt)."""
import os, re, sys

target = sys.argv[1]
ids = {}
for line in open(os.path.join(target, "R.txt")):
    jtype, rtype, name, value = line.rstrip("\n").split(" ", 3)
    ids[(rtype, name)] = (jtype, value)

done = set()
aars = os.path.join(target, "aars")
for d in sorted(os.listdir(aars)):
    rtxt, man = os.path.join(aars, d, "R.txt"), os.path.join(aars, d, "AndroidManifest.xml")
    if not (os.path.isfile(rtxt) and os.path.isfile(man)):
        continue
    pkg = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read()).group(1)
    if pkg in done or pkg == "com.dravaro.gulgram":
        continue
    done.add(pkg)
    types, missing = {}, 0
    for line in open(rtxt):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) < 4:
            continue
        key = (parts[1], parts[2])
        if key not in ids:
            missing += 1
            continue
        types.setdefault(parts[1], []).append((parts[2], ids[key]))
    if missing:
        print(f"lib-r: {pkg}: {missing} symbols of R.txt have no compiled resource, left out")
    out = [f"package {pkg};", "", "public final class R {"]
    for rtype in sorted(types):
        out.append(f"  public static final class {rtype} {{")
        for name, (jtype, value) in types[rtype]:
            out.append(f"    public static final {jtype} {name} = {value};")
        out.append("  }")
    out.append("}")
    path = os.path.join(target, "generated-sources/r", *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(out) + "\n")
