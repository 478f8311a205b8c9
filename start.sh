#!/usr/bin/env bash
# Builds the mods and the stand-in host if needed, then starts the host with both mods.
# Usage: ./start.sh [run-folder] < verbs.txt   (run folder: run/ by default; one console verb a line)
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/cp.txt >&2
cp="stubs/target/classes"
for m in 001_protect 002_valnezo; do [ -d "$m/target/classes" ] && cp="$cp:$m/target/classes"; done
exec java -javaagent:stubs/target/stubs-1.0-agent.jar -cp "$cp:$(cat stubs/target/cp.txt)" host.Host "${1:-run}"
