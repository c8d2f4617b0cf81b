#!/bin/bash
# Builds the program when its sources changed, then starts it on Equinox (under Xvfb when there is no display).
# Settings (environment):
#   IHOS_HOME    the program's install folder, holding res/ and workspace/ (default: <repo>/run)
#   IHOS_SERVER  base address of the maker's server (its replacement: stubs/ihos-server), default http://127.0.0.1:18080/
#   IHOS_SITES   host:port that every request to a real-estate website goes to (the websites' replacement), default 127.0.0.1:18081
#   JAVA_OPTS    more JVM options
set -eu
ROOT=$(cd "$(dirname "$0")/.." && pwd)
RCP=$ROOT/rcp/runtime/target/rcp
if [ ! -d "$RCP/plugins" ] || [ -n "$(find "$ROOT" \( -path "$ROOT/run" -o -path '*/target' -o -path "$ROOT/.git" \) -prune -o \
    -newer "$RCP/plugins" -type f -print -quit)" ]; then
  (cd "$ROOT" && mvn -B -q package -DskipTests)
  touch "$RCP/plugins"
fi
HOME_DIR=${IHOS_HOME:-$ROOT/run}
CONF=$HOME_DIR/configuration
mkdir -p "$CONF" "$HOME_DIR/bundles"
OSGI=$(ls "$RCP"/plugins/org.eclipse.osgi-[0-9]*.jar)

bundles=""
for jar in "$RCP"/plugins/*.jar; do
  name=$(basename "$jar")
  [ "$jar" = "$OSGI" ] && continue
  unzip -p "$jar" META-INF/MANIFEST.MF 2>/dev/null | grep -q '^Bundle-SymbolicName:' || continue
  case "$name" in
    # HTMLEditor hands its page to the browser as a file: URL, so this bundle runs unpacked
    com.syrolor.ihos.document-*)
      rm -rf "$HOME_DIR/bundles/document" && unzip -q -o "$jar" -d "$HOME_DIR/bundles/document"
      jar=$HOME_DIR/bundles/document ;;
  esac
  case "$name" in
    org.apache.felix.scr-[0-9]*|org.eclipse.equinox.common-[0-9]*|org.eclipse.equinox.event-[0-9]*) opt="@2:start" ;;
    org.eclipse.core.runtime-[0-9]*) opt="@start" ;;
    *) opt="" ;;
  esac
  bundles="$bundles${bundles:+,}reference:file:$jar$opt"
done

cat > "$CONF/config.ini" <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.application=${IHOS_APPLICATION:-com.syrolor.ihos.house.ui.application}
osgi.instance.area=$HOME_DIR/instance
osgi.clean=true
eclipse.consoleLog=true
INI

if [ -z "${DISPLAY:-}" ]; then
  export DISPLAY=:${IHOS_XVFB_DISPLAY:-97}
  Xvfb "$DISPLAY" -screen 0 1280x900x24 -nolisten tcp >/dev/null 2>&1 &
  trap 'kill $! 2>/dev/null' EXIT
  sleep 1
fi

SERVER=${IHOS_SERVER:-http://127.0.0.1:18080/}
while true; do
  set +e
  java ${JAVA_OPTS:-} -Dosgi.install.area="file:$HOME_DIR/" -Dihos.userCenter="$SERVER" \
    -Dihos.http.route="${IHOS_SITES:-127.0.0.1:18081}" \
    -Dosgi.framework="file:$OSGI" -jar "$RCP/org.eclipse.equinox.launcher.jar" -configuration "$CONF" -consoleLog "$@"
  rc=$?
  set -e
  # 23: the workbench asked for a restart (after an update or a forced logout)
  [ $rc = 23 ] || exit $rc
done
