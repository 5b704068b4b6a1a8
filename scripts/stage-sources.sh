#!/usr/bin/env bash
# Stages the sources that are brought into the build (build/included.txt minus build/excluded.txt, paths
# relative to src/main/java, a folder takes all below it) into target/staged-src as symlinks, and the
# stand-ins of stubs/ (all but stubs/server, a test root) into target/staged-stubs.
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}"
cd "$BASEDIR"
python3 - "$BASEDIR" "$TARGET" <<'PY'
import os, sys
base, target = sys.argv[1], sys.argv[2]
def entries(name):
    p = os.path.join(base, "build", name)
    return [l.strip().rstrip("/") for l in open(p) if l.strip() and not l.startswith("#")] if os.path.exists(p) else []
inc, exc = entries("included.txt"), set(entries("excluded.txt"))
src = os.path.join(base, "src/main/java")
def under(rel, roots):
    return any(r in (".", "") or rel == r or rel.startswith(r + "/") for r in roots)
def stage(root, dest, keep):
    if os.path.isdir(dest):
        for dp, dn, fn in os.walk(dest, topdown=False):
            for f in fn: os.unlink(os.path.join(dp, f))
            for d in dn: os.rmdir(os.path.join(dp, d))
    n = 0
    for dp, dn, fn in os.walk(root):
        for f in fn:
            if not f.endswith((".kt", ".java")): continue
            rel = os.path.relpath(os.path.join(dp, f), root)
            if not keep(rel): continue
            out = os.path.join(dest, rel); os.makedirs(os.path.dirname(out), exist_ok=True)
            os.symlink(os.path.join(dp, f), out); n += 1
    return n
a = stage(src, os.path.join(target, "staged-src"), lambda r: under(r, inc) and not under(r, exc))
b = stage(os.path.join(base, "stubs"), os.path.join(target, "staged-stubs"), lambda r: not under(r, ["server"]))
print(f"staged {a} source files, {b} stand-in files")
PY
