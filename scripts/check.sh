#!/usr/bin/env bash
# Quick compile check outside Maven: scripts/check.sh OUTDIR path...  (paths: files or folders, Kotlin and Java)
# Compiles them against the build's class path (target/cp.txt, target/classes with the AAR classes and the
# built stand-ins of stubs/, target/r-classes), Kotlin first, then javac; a changed stand-in is passed as a path.
# Errors go to OUTDIR/errors.txt. Needs one `mvn -q test-compile` + `scripts/check.sh --prepare` first.
set -uo pipefail
BASE=$(cd "$(dirname "$0")/.." && pwd)
M2=${M2:-$HOME/.m2/repository}
KV=1.7.21
jar() { echo "$M2/$1"; }
KCP="$(jar org/jetbrains/kotlin/kotlin-compiler-embeddable/$KV/kotlin-compiler-embeddable-$KV.jar):$(jar org/jetbrains/kotlin/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar):$(jar org/jetbrains/kotlin/kotlin-script-runtime/$KV/kotlin-script-runtime-$KV.jar):$(jar org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar):$(jar org/jetbrains/kotlin/kotlin-daemon-embeddable/$KV/kotlin-daemon-embeddable-$KV.jar):$(jar org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar):$(jar org/jetbrains/annotations/13.0/annotations-13.0.jar)"
PLUGIN=$(jar org/jetbrains/kotlin/kotlin-android-extensions/$KV/kotlin-android-extensions-$KV.jar)
if [ "${1:-}" = "--prepare" ]; then
  cd "$BASE" && mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt -DincludeScope=runtime >/dev/null || exit 1
  echo ":$(ls "$M2"/org/robolectric/android-all/15-robolectric-14663667-2/*.jar)" >> target/cp.txt; tr -d "\n" < target/cp.txt > target/cp2.txt && mv target/cp2.txt target/cp.txt
  tr : "\n" < target/cp.txt | grep -v "\.aar$" | paste -sd: > target/cp2.txt && mv target/cp2.txt target/cp.txt
  for f in org/jetbrains/kotlin/kotlin-compiler-embeddable/$KV/kotlin-compiler-embeddable-$KV.jar org/jetbrains/kotlin/kotlin-android-extensions/$KV/kotlin-android-extensions-$KV.jar org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar org/jetbrains/kotlin/kotlin-daemon-embeddable/$KV/kotlin-daemon-embeddable-$KV.jar org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar org/jetbrains/kotlin/kotlin-script-runtime/$KV/kotlin-script-runtime-$KV.jar; do
    [ -f "$M2/$f" ] || { IFS=/ read -ra p <<<"$f"; n=${#p[@]}; g=$(IFS=.; echo "${p[*]:0:n-3}"); mvn -q -B dependency:get -Dartifact="$g:${p[n-3]}:${p[n-2]}" -Dtransitive=false; }
  done
  rm -rf target/r-classes && mkdir -p target/r-classes && find target/generated-sources/r -name '*.java' > target/r-sources.txt &&
    javac -nowarn -encoding UTF-8 -d target/r-classes @target/r-sources.txt && echo "prepared" ; exit $?
fi
OUT=${1:?usage: check.sh OUTDIR path...}; shift
mkdir -p "$OUT/kotlin" "$OUT/java"; OUT=$(cd "$OUT" && pwd)
CP="$(cat "$BASE/target/cp.txt"):$BASE/target/classes:$BASE/target/r-classes"
cd "$BASE"
{ for p in "$@"; do find "$p" -name '*.kt' -o -name '*.java'; done; } | sort -u > "$OUT/sources.txt"
if [ -f build/excluded.txt ]; then grep -v '^#' build/excluded.txt | sed '/^$/d; s#^#src/main/java/#' > "$OUT/excl.txt"; grep -vFf "$OUT/excl.txt" "$OUT/sources.txt" > "$OUT/s2" || true; mv "$OUT/s2" "$OUT/sources.txt"; fi
grep -c . "$OUT/sources.txt" | sed 's/^/sources: /'
if grep -q "\.kt$" "$OUT/sources.txt"; then
java -Xmx${KMEM:-4g} -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -jvm-target 1.8 -no-stdlib -no-reflect \
  -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn \
  -Xplugin="$PLUGIN" -P plugin:org.jetbrains.kotlin.android:package=com.eldatro.riskconsult \
  -P "plugin:org.jetbrains.kotlin.android:variant=main;$BASE/src/main/res" -P plugin:org.jetbrains.kotlin.android:experimental=true \
  -cp "$CP" -d "$OUT/kotlin" @"$OUT/sources.txt" > "$OUT/errors.txt" 2>&1
krc=$?; else : > "$OUT/errors.txt"; krc=0; fi
grep -cE '(^e: |: error:|^error:)' "$OUT/errors.txt" | sed 's/^/kotlin errors: /'
if [ $krc -eq 0 ]; then
  grep '\.java$' "$OUT/sources.txt" > "$OUT/java-sources.txt"
  if [ -s "$OUT/java-sources.txt" ]; then
    javac -nowarn -encoding UTF-8 -source 8 -target 8 -cp "$CP:$OUT/kotlin" -d "$OUT/java" @"$OUT/java-sources.txt" >> "$OUT/errors.txt" 2>&1 || echo "javac failed (see errors.txt)"
  fi
fi
exit $krc
