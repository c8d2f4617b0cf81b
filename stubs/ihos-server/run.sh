#!/bin/sh
# Starts the replacement of the maker's server: run.sh [port] [dataDir] (defaults 18080, stubs/ihos-server/data).
cd "$(dirname "$0")/../.." || exit 1
CP=stubs/ihos-server/target/classpath.txt
if [ ! -f "$CP" ] || [ -n "$(find stubs/ihos-server/src -newer "$CP" -print -quit)" ]; then
	mvn -B -q -o package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -pl stubs/ihos-server -am || exit 1
fi
exec java -cp "stubs/ihos-server/target/classes:$(cat "$CP")" stubs.server.IhosServer "$@"
