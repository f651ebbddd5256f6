#!/usr/bin/env python3
"""Writes src/main/res/values/ids.xml and public.xml from R.java, which stays the R that is compiled.

ids.xml declares every id that the code (src/main/java, stubs/java) or a layout names; public.xml
pins each resource that res/ (or the times-square res the build compiles with ours) defines to the
value R.java gives it (attrs too, so R's styleable arrays stay right). Run it after adding resources.
"""
import glob, os, re

R = open('src/main/java/com/syrovan/yunding/R.java').read()
values = {}
for block in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', R, re.S):
    for name, v in re.findall(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)', block.group(2)):
        if block.group(1) != 'styleable':
            values[(block.group(1), name)] = int(v, 0)

code = ''.join(open(f, encoding='utf-8').read() for d in ('src/main/java', 'stubs/java')
               for f in glob.glob(d + '/**/*.java', recursive=True))
ids = set(re.findall(r'\bR\.id\.(\w+)', code))
defined = set()
names = {}
for res in ['src/main/res'] + glob.glob('target/aar/android-times-square/res'):
    for f in glob.glob(res + '/*/*'):
        kind = os.path.basename(os.path.dirname(f)).split('-')[0]
        text = open(f, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
        ids |= set(re.findall(r'@\+?id/(\w+)', text))
        if kind != 'values':
            defined.add((kind, os.path.basename(f).split('.')[0]))
        elif not f.endswith(('/public.xml', '/ids.xml')):
            for tag, name in re.findall(r'<(string|color|dimen|style|attr|bool|integer|item type="\w+")\s+(?:format="\w+"\s+)?name="([\w.]+)"', text):
                key = (tag.split('"')[1] if '"' in tag else tag, name.replace('.', '_'))
                defined.add(key)
                names[key] = name
ids = sorted(i for i in ids if ('id', i) in values)
defined |= {('id', i) for i in ids}

with open('src/main/res/values/ids.xml', 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    out.writelines('    <item type="id" name="%s"/>\n' % i for i in ids)
    out.write('</resources>\n')
with open('src/main/res/values/public.xml', 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n) in sorted((k for k in defined if k in values), key=values.get):
        out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, names.get((t, n), n), values[(t, n)]))
    out.write('</resources>\n')
