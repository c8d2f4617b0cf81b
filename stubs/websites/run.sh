#!/bin/sh
# Starts the replacement of the real-estate websites: run.sh [port] [dataDir] (defaults 18081, stubs/websites/data).
# The program reaches it through the system property ihos.http.route=127.0.0.1:<port> (rcp/launch.sh: IHOS_SITES).
cd "$(dirname "$0")/../.." || exit 1
CP=stubs/websites/target/classpath.txt
if [ ! -f "$CP" ] || [ -n "$(find stubs/websites/src -newer "$CP" -print -quit)" ]; then
	mvn -B -q -o package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -pl stubs/websites -am || exit 1
fi
exec java -cp "stubs/websites/target/classes:$(cat "$CP")" stubs.websites.WebsitesServer "$@"
