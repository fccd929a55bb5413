#!/usr/bin/env python3
"""aapt v1 knows no <macro> (an aapt2 resource): inlines each macro's value where @macro/NAME stands
and drops the definitions. usage: inline-macros.py RES_DIR"""
import os, re, sys

res = sys.argv[1]
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
macros = {}
for f in files:
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
        macros[name] = value
def resolve(v, depth=0):
    m = re.fullmatch(r"@macro/(.+)", v.strip())
    return resolve(macros[m.group(1)], depth + 1) if m and depth < 10 else v
for f in files:
    text = open(f, encoding="utf-8").read()
    if "macro" not in text:
        continue
    new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: resolve(macros[m.group(1)]), new)
    if new != text:
        open(f, "w", encoding="utf-8").write(new)
