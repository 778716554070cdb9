#!/usr/bin/env python3
"""Writes values/public.xml (and values/zz_layout_ids.xml, declaring the layouts' @+id) into a resource tree: every resource that the tree defines and that the
decompiled R classes of src/main/java (R$*.java, R.java) or build/extra-pins.txt give an id keeps that id.
Usage: pin_ids.py SOURCES RES"""
import os, re, sys

src, res = sys.argv[1], sys.argv[2]
FIELD = re.compile(r'public static final int (\w+) = (-?\d+|0x[0-9a-fA-F]+);')
CLASS = re.compile(r'(?:public )?(?:static )?final class (\w+)')

pins = {}  # (type, name) -> id
def pin(rtype, name, value, where):
    old = pins.setdefault((rtype, name), value)
    if old != value:
        print(f"pin_ids: {rtype}/{name} is {old:#x} and {value:#x} ({where}); the first stands", file=sys.stderr)

for root, _, files in os.walk(src):
    for f in files:
        m = re.fullmatch(r'R(?:\$(\w+))?\.java', f)
        if not m:
            continue
        path = os.path.join(root, f)
        rtype = m.group(1)
        for line in open(path, encoding='utf-8'):
            c = CLASS.search(line)
            if c and c.group(1) not in ('R',) and not c.group(1).startswith('R$'):
                rtype = c.group(1)
            fm = FIELD.search(line)
            if fm and rtype and rtype != 'styleable':
                pin(rtype, fm.group(1), int(fm.group(2), 0), path)
extra = os.path.join(os.path.dirname(__file__), 'extra-pins.txt')
if os.path.exists(extra):
    for line in open(extra):
        parts = line.split('#')[0].split()
        if len(parts) == 3:
            pin(parts[0], parts[1], int(parts[2], 0), extra)

# What the tree defines.
defined = set()
layout_ids = set()
VALUE_TAGS = {'string', 'color', 'dimen', 'style', 'attr', 'bool', 'integer', 'plurals', 'array',
              'string-array', 'integer-array', 'fraction', 'drawable'}
for d in os.listdir(res):
    rtype = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        path = os.path.join(res, d, f)
        text = open(path, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
        if rtype == 'values':
            for tag, attrs in re.findall(r'<([\w-]+)\s([^>]*?)/?>', text):
                n = re.search(r'\bname="([^"]+)"', attrs)
                if not n or n.group(1).startswith('android:'):
                    continue
                name = n.group(1).replace('.', '_')
                if tag == 'item':
                    t = re.search(r'\btype="(\w+)"', attrs)
                    if t:
                        defined.add((t.group(1), name))
                elif tag in VALUE_TAGS:
                    defined.add(({'string-array': 'array', 'integer-array': 'array'}.get(tag, tag), name))
                elif tag == 'declare-styleable':
                    pass
        else:
            defined.add((rtype, os.path.splitext(f.replace('.9.png', '.png'))[0]))
        for i in re.findall(r'@\+id/(\w+)', text):
            defined.add(('id', i))
            layout_ids.add(i)

out = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for (rtype, name), value in sorted(pins.items(), key=lambda kv: kv[1]):
    # aapt v1 always gives attr the type 0x01, so neither an attr pinned elsewhere nor another type pinned to
    # 0x01 (the R classes' anim) can keep its number; nothing in the code reads those numbers as literals.
    if rtype == 'attr' or (value >> 16) & 0xff == 0x01:
        continue
    if (rtype, name) in defined:
        out.append(f'    <public type="{rtype}" name="{name}" id="{value:#010x}"/>')
out.append('</resources>')
os.makedirs(os.path.join(res, 'values'), exist_ok=True)
with open(os.path.join(res, 'values', 'public.xml'), 'w') as f:
    f.write('\n'.join(out) + '\n')
# aapt v1 takes a public id only where a values file declares it, and an @id only after its @+id.
with open(os.path.join(res, 'values', 'zz_layout_ids.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    f.write(''.join(f'    <item type="id" name="{i}"/>\n' for i in sorted(layout_ids)))
    f.write('</resources>\n')
