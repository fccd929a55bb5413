#!/usr/bin/env python3
"""Points a jar's classes from the old support library at AndroidX (what Android's Jetifier does), by
rewriting the names in each class file's constant pool. usage: tools/jetify.py JAR"""
import struct, sys, zipfile, os

MAP = {"android/support/v4/view/ViewPager": "androidx/viewpager/widget/ViewPager",
       "android/support/v4/view/PagerAdapter": "androidx/viewpager/widget/PagerAdapter",
       "android/support/v4/view/MotionEventCompat": "androidx/core/view/MotionEventCompat",
       "android/support/v4/view/ViewConfigurationCompat": "androidx/core/view/ViewConfigurationCompat"}

def rewrite(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, i, k = [data[:10]], 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            n = struct.unpack(">H", data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + n].decode("utf-8", "surrogatepass")
            for old, new in MAP.items():
                s = s.replace(old, new)
            b = s.encode("utf-8", "surrogatepass")
            out.append(b"\x01" + struct.pack(">H", len(b)) + b)
            i += 3 + n
        else:
            size = {7: 3, 8: 3, 16: 3, 19: 3, 20: 3, 15: 4, 3: 5, 4: 5, 9: 5, 10: 5, 11: 5, 12: 5, 17: 5, 18: 5, 5: 9, 6: 9}[tag]
            out.append(data[i:i + size])
            i += size
            k += 1 if tag in (5, 6) else 0
        k += 1
    out.append(data[i:])
    return b"".join(out)

jar = sys.argv[1]
with zipfile.ZipFile(jar) as z:
    entries = [(info, z.read(info.filename)) for info in z.infolist()]
with zipfile.ZipFile(jar + ".tmp", "w", zipfile.ZIP_DEFLATED) as z:
    for info, data in entries:
        z.writestr(info, rewrite(data) if info.filename.endswith(".class") else data)
os.replace(jar + ".tmp", jar)
