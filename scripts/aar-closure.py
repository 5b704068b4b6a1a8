#!/usr/bin/env python3
"""Compute a flat dependency list (Gradle-style: highest version wins) for Android libs from their POMs.

Why: Maven cannot resolve Google's POMs transitively (material's POM names AAR deps without <type>aar</type>,
androidx POMs pin exact ranges like [1.6.1,1.6.1]). So the pom lists the whole closure flat, each with its
right <type> and <exclusions>*</exclusions>. Usage:
  scripts/aar-closure.py androidx.appcompat:appcompat:1.6.1 com.google.android.material:material:1.9.0 ...
prints <dependency> XML. Missing POMs are fetched with `mvn dependency:get`.
Options (env): SKIP="groupId:artifactId,..."  (e.g. org.jetbrains.kotlin:kotlin-stdlib managed by hand)
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
M2 = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"
SKIP = set(filter(None, os.environ.get("SKIP", "").split(",")))

def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r"[.\-]", v)]

def pom_path(g, a, v):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"

def load(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        subprocess.run(["mvn", "-q", "-B", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom", "-Dtransitive=false"],
                       check=False, stdout=subprocess.DEVNULL)
    if not os.path.exists(p):
        print(f"missing POM {g}:{a}:{v}", file=sys.stderr); return None
    return ET.parse(p).getroot()

def text(e, tag, default=None):
    x = e.find(NS + tag)
    return x.text.strip() if x is not None and x.text else default

def deps(g, a, v):
    root = load(g, a, v)
    if root is None: return None, []
    props = {"project.version": v}
    pe = root.find(NS + "properties")
    if pe is not None:
        for c in pe: props[c.tag.replace(NS, "")] = (c.text or "").strip()
    packaging = text(root, "packaging", "jar")
    out = []
    ds = root.find(NS + "dependencies")
    for d in (ds if ds is not None else []):
        scope = text(d, "scope", "compile")
        if scope not in ("compile", "runtime") or text(d, "optional") == "true": continue
        dv = text(d, "version", "")
        dv = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), dv)
        dv = dv.strip("[]()").split(",")[0]
        out.append((text(d, "groupId"), text(d, "artifactId"), dv))
    return packaging, out

best, packaging, queue = {}, {}, [tuple(x.split(":")) for x in sys.argv[1:]]
while queue:
    g, a, v = queue.pop()
    k = f"{g}:{a}"
    if k in SKIP or not v: continue
    if k in best and vkey(best[k]) >= vkey(v): continue
    best[k] = v
    packaging[k], ds = deps(g, a, v)
    queue.extend(ds)
for k in sorted(best):
    g, a = k.split(":")
    t = packaging[k] if packaging[k] in ("aar", "jar") else "jar"
    typ = "" if t == "jar" else "<type>aar</type>"
    print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{best[k]}</version>{typ}"
          f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
