#!/usr/bin/env python3
"""Rewrites a library's res folder in place into the same meaning in the syntax that Debian's aapt v1
takes (build/prepare.sh runs it on each unpacked AAR)."""
import os, re, sys

res = sys.argv[1]
ids = set()
for d in sorted(os.listdir(res)):
    for f in os.listdir(os.path.join(res, d)):
        if not f.endswith('.xml'):
            continue
        path = os.path.join(res, d, f)
        text = open(path, encoding='utf-8').read()
        new = text
        if d.startswith('values'):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr ([^>]*\bname="android:[^"]+"[^>]*)>',
                         lambda m: '<attr ' + re.sub(r'\s*\bformat="[^"]*"', '', m.group(1)) + '>', new)
            new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                         r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        ids.update(re.findall(r'@\+id/(\w+)', new))
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
os.makedirs(os.path.join(res, 'values'), exist_ok=True)
with open(os.path.join(res, 'values', 'zz_declared_ids.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    f.write(''.join(f'    <item type="id" name="{i}"/>\n' for i in sorted(ids)))
    f.write('</resources>\n')
