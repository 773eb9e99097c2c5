#!/usr/bin/env bash
# Fails when Maven resolved a dependency to a LOWER version than some library in the graph asks for
# (Gradle would take the highest; Maven takes the nearest or the dependencyManagement pin).
# Input: the output of  mvn dependency:tree -Dverbose  (the POM writes it to target/dependency-tree.txt).
# Usage: check-downgrades.sh TREE_FILE [GROUP_REGEX]   (default: AndroidX and Material)
set -euo pipefail
tree=${1:?tree file}
groups=${2:-'^(androidx\.|com\.google\.android\.)'}
coord='([A-Za-z0-9_.-]+):([A-Za-z0-9_.-]+):([a-z]+):(([A-Za-z0-9_.-]+):)?([0-9][A-Za-z0-9_.+-]*):(compile|runtime|provided|test|system)'
lower() { [ "$1" != "$2" ] && [ "$(printf '%s\n%s\n' "$1" "$2" | sort -V | head -1)" = "$1" ]; }
bad=0
while IFS= read -r line; do
  [[ $line =~ $coord ]] || continue
  ga="${BASH_REMATCH[1]}:${BASH_REMATCH[2]}"; v="${BASH_REMATCH[6]}"
  [[ ${BASH_REMATCH[1]} =~ $groups ]] || continue
  if [[ $line =~ version\ managed\ from\ ([^\;\)\ ]+) ]]; then
    asked=${BASH_REMATCH[1]}
    [[ $asked == *,* ]] && continue          # a real range: nothing to compare
    asked=${asked#[}; asked=${asked%]}        # [1.2.3] means exactly 1.2.3
    if lower "$v" "$asked"; then echo "DOWNGRADE: $ga pinned to $v but something asks for $asked"; bad=1; fi
  fi
  if [[ $line =~ omitted\ for\ conflict\ with\ ([^\;\)\ ]+) ]]; then
    won=${BASH_REMATCH[1]}
    if lower "$won" "$v"; then echo "DOWNGRADE: $ga resolved to $won (nearest wins) but something asks for $v"; bad=1; fi
  fi
done < "$tree"
exit $bad
