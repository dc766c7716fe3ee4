#!/usr/bin/env python3
"""Dev-time helper (not run by the build): compute the full dependency closure of a few
Android libraries the way Gradle would (highest version wins, KMP '-android'/'-jvm'
variants, AAR vs JAR taken from each POM's <packaging>) and print <dependency> lines for
pom.xml, each with a *:* exclusion, so Maven never walks androidx POMs itself.

usage: tools/aar-lock.py deps.txt > lock.xml
deps.txt lines:  group:artifact:version[:test],   pin group[:artifact] version,   or   exclude group[:artifact]
Only org.jetbrains.kotlin* and other non-androidx JARs are left to Maven's own resolution
(they are printed without exclusions and their POMs are not walked)."""
import os, re, subprocess, sys, tempfile
from collections import defaultdict
M2 = os.path.expanduser('~/.m2/repository')

def vkey(v):
    out = []
    for p in re.split(r'[.\-]', v):
        if p.isdigit(): out.append((2, int(p), ''))
        else:
            q = {'alpha': 0, 'beta': 1, 'rc': 2}.get(re.sub(r'\d+', '', p.lower()), 1)
            n = int(re.sub(r'\D', '', p) or 0)
            out.append((0, q, n))
    out.append((1, 0, 0))
    return out

def walked(g, a): return g != 'org.jetbrains.kotlin' and not excluded(g, a)
excludes = set()
def excluded(g, a): return g in excludes or f'{g}:{a}' in excludes or any(g.startswith(e + '.') for e in excludes)

def pom_path(g, a, v): return f'{M2}/{g.replace(".", "/")}/{a}/{v}/{a}-{v}.pom'

def fetch(coords):
    want = [(c, t) for c in coords for t in (('pom', 'module') if walked(c[0], c[1]) else ('pom',))
            if not os.path.exists(pom_path(*c)[:-3] + t) and (c, t) not in tried]
    if not want: return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type>'
                   '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
                   for (g, a, v), t in want)
    d = tempfile.mkdtemp()
    open(f'{d}/pom.xml', 'w').write(f'<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>'
                                     f'<version>1</version><dependencies>{deps}</dependencies></project>')
    subprocess.run(['mvn', '-q', '-f', f'{d}/pom.xml', 'dependency:resolve'], capture_output=True, text=True)
    for c, t in want:
        tried.add((c, t))
        if t == 'pom' and not os.path.exists(pom_path(*c)): missing.add(c)
tried = set()
missing = set()

_cache = {}
def pom(g, a, v):
    k = (g, a, v)
    if k in _cache: return _cache[k]
    fetch([k])
    if k in missing: return None
    t = open(pom_path(g, a, v)).read()
    t = re.sub(r'<!--.*?-->', '', t, flags=re.S)
    tag = lambda s, n: (re.search(rf'<{n}>\s*(.*?)\s*</{n}>', s, re.S) or [None, None])[1]
    props = {'project.version': v, 'pom.version': v, 'version': v, 'project.groupId': g}
    mgmt = {}
    par = re.search(r'<parent>(.*?)</parent>', t, re.S)
    if par:
        pp = pom(tag(par[1], 'groupId'), tag(par[1], 'artifactId'), tag(par[1], 'version')) or dict(props={}, mgmt={})
        props.update(pp['props']); mgmt.update(pp['mgmt'])
        props['project.parent.version'] = tag(par[1], 'version')
    pr = re.search(r'<properties>(.*?)</properties>', t, re.S)
    if pr: props.update(dict(re.findall(r'<([\w.\-]+)>\s*([^<]*?)\s*</\1>', pr[1])))
    props.update({'project.version': v, 'pom.version': v, 'version': v, 'project.groupId': g})
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m[1], m[0]), s or '')
    def deplist(block):
        out = []
        for d in re.findall(r'<dependency>(.*?)</dependency>', block or '', re.S):
            out.append(dict(g=sub(tag(d, 'groupId')), a=sub(tag(d, 'artifactId')), v=sub(tag(d, 'version') or ''),
                            type=tag(d, 'type') or 'jar', scope=tag(d, 'scope') or 'compile', optional=tag(d, 'optional') == 'true'))
        return out
    dm = re.search(r'<dependencyManagement>(.*?)</dependencyManagement>', t, re.S)
    for d in deplist(dm[1] if dm else ''):
        if d['scope'] == 'import':
            mgmt.update((pom(d['g'], d['a'], d['v']) or dict(mgmt={}))['mgmt'])
        else: mgmt[(d['g'], d['a'])] = d['v']
    body = re.sub(r'<dependencyManagement>.*?</dependencyManagement>', '', t, flags=re.S)
    body = re.sub(r'<(build|profiles|reporting)>.*?</\1>', '', body, flags=re.S)
    deps = deplist(re.search(r'<dependencies>(.*?)</dependencies>', body, re.S)[1] if '<dependencies>' in body else '')
    for d in deps:
        if not d['v']: d['v'] = mgmt.get((d['g'], d['a']), '')
    res = dict(packaging=tag(body.split('<dependencies>')[0], 'packaging') or 'jar', deps=deps, props=props, mgmt=mgmt)
    _cache[k] = res
    return res

def constraints(g, a, v):
    # Gradle module metadata: version-alignment constraints (e.g. all of androidx.navigation at one version)
    f = pom_path(g, a, v)[:-4] + '.module'
    if not os.path.exists(f): return []
    import json
    out = []
    for var in json.load(open(f)).get('variants', []):
        if var.get('attributes', {}).get('org.gradle.usage') != 'java-runtime': continue
        for c in var.get('dependencyConstraints', []):
            r = c.get('version', {}); ver = r.get('strictly') or r.get('requires')
            if ver: out.append((c['group'], c['module'], ver))
    return out

def clean(v): return re.sub(r'^[\[(]([^,\])]*).*$', r'\1', v)  # [1.2.3] -> 1.2.3, [1.0,2.0) -> 1.0


def main():
    direct, pins = [], {}
    for line in open(sys.argv[1]):
        line = line.split('#')[0].split()
        if not line: continue
        if line[0] == 'pin': pins[line[1]] = line[2]; continue
        if line[0] == 'exclude': excludes.add(line[1]); continue
        p = line[0].split(':'); direct.append((p[0], p[1], p[2], 'test' if p[3:] == ['test'] else 'compile'))
    pin = lambda g, a: pins.get(f'{g}:{a}') or pins.get(g)
    sel = {}
    for it in range(30):
        reqs, scope, seen, cons = defaultdict(set), {}, set(), defaultdict(set)
        frontier = []
        for g, a, v, sc in direct:
            reqs[(g, a)].add(v); frontier.append((g, a, sc))
        while frontier:
            frontier = [n for n in frontier if n not in seen]
            seen.update(frontier)
            ver = lambda g, a: sel.get((g, a)) or max(reqs[(g, a)], key=vkey)
            fetch(list({(g, a, ver(g, a)) for g, a, sc in frontier if walked(g, a)}))
            nxt = []
            for g, a, sc in frontier:
                if scope.get((g, a)) != 'compile': scope[(g, a)] = sc
                if not walked(g, a): continue
                p = pom(g, a, ver(g, a))
                if p is None: continue
                for d in p['deps']:
                    if d['optional'] or d['scope'] not in ('compile', 'runtime') or not d['v'] or excluded(d['g'], d['a']): continue
                    reqs[(d['g'], d['a'])].add(clean(d['v']))
                    nxt.append((d['g'], d['a'], sc))
                for cg, ca, cv in constraints(g, a, ver(g, a)):
                    cons[(cg, ca)].add(clean(cv))
            frontier = nxt
        new = {k: (pin(*k) or max(vs | cons[k], key=vkey)) for k, vs in reqs.items()}
        fetch([(g, a, v) for (g, a), v in new.items() if walked(g, a)])
        sys.stderr.write(f'iteration {it}: {len(new)} modules, {sum(1 for k in new if sel.get(k) != new[k])} changed\n')
        if new == sel: break
        sel = new
    for (g, a), v in sorted(sel.items()):
        if walked(g, a) and (g, a, v) in missing: sys.stderr.write(f'NOT SERVED: {g}:{a}:{v}\n')
    X = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    for (g, a), v in sorted(sel.items()):
        if g.startswith('org.jetbrains.kotlin') and g != 'org.jetbrains.kotlinx': continue  # kotlin: pinned in the pom
        if not walked(g, a):
            t = ''; ex = ''
        else:
            p = pom(g, a, v)
            if p is None: print(f'    <!-- NOT SERVED {g}:{a}:{v} -->'); continue
            if p['packaging'] == 'pom': continue
            if any(d['a'] in (a + '-android', a + '-jvm') and d['g'] == g for d in p['deps']): continue  # KMP anchor, no classes
            t = '<type>aar</type>' if p['packaging'] == 'aar' else ''
            ex = X
        sc = '<scope>test</scope>' if scope[(g, a)] == 'test' else ''
        print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{sc}{ex}</dependency>')

main()
