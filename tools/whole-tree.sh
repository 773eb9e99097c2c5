#!/usr/bin/env bash
# Compiles the whole tree, the files the pom excludes too, and only reports: which files have errors and how
# many (target/whole-tree/report.txt), with the compilers' messages (kotlinc.log, javac.log). Exits 0.
# usage: bash tools/whole-tree.sh
set -uo pipefail
cd "$(dirname "$0")/.."
out=target/whole-tree
rm -rf "$out"; mkdir -p "$out/kt" "$out/java"
mvn -B -q -Pwhole-tree generate-sources dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" >/dev/null || { echo "whole-tree.sh: mvn failed" >&2; exit 0; }
cp="$(cat "$out/cp.txt"):target/classes"
roots=(src/main/java target/generated-sources/r)
[ -d stubs ] && roots+=(stubs)
kotlinc() { java -cp "$cp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 \
              -classpath "$cp" -d "$out/kt" "$@"; }
# Kotlin (reading the Java sources for their declarations); while it fails, again without the .kt files that had
# errors, so that javac sees the Kotlin classes that compile
kt=$(find "${roots[@]}" -name '*.kt' | sort); : > "$out/kotlinc.log"
while [ -n "$kt" ] && ! kotlinc -Xjava-source-roots="$(IFS=,; echo "${roots[*]}")" $kt > "$out/kotlinc.step" 2>&1; do
  cat "$out/kotlinc.step" >> "$out/kotlinc.log"
  left=$(comm -23 <(echo "$kt") <(grep -oE '^[^ :]+\.kt:' "$out/kotlinc.step" | sed 's#:$##' | sort -u))
  if [ "$left" = "$kt" ]; then break; fi
  kt=$left
done
find "${roots[@]}" -name '*.java' > "$out/java-files.txt"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -proc:none -d "$out/java" -cp "$cp:$out/kt" @"$out/java-files.txt" > "$out/javac.log" 2>&1
{ grep -oE '^[^ :]+\.kt:' "$out/kotlinc.log" | sed 's#:$##'
  grep -oE '^[^ :]+\.java:[0-9]+: error' "$out/javac.log" | sed -E 's#:[0-9]+: error##'; } \
  | sed "s#^$PWD/##" | sort | uniq -c | sort -rn > "$out/report.txt"
echo "whole-tree.sh: $(wc -l < "$out/report.txt") files with errors ($(awk '{s+=$1} END {print s+0}' "$out/report.txt") errors); see $out/report.txt"
