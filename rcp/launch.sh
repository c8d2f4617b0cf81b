#!/bin/bash
# Builds the program when its sources changed, then starts it on Equinox (under Xvfb when there is no display).
# Settings (environment):
#   IHOS_HOME    the program's install folder, holding res/ and workspace/ (default: <repo>/run)
#   IHOS_SERVER  base address of the maker's server (its replacement: stubs/ihos-server), default http://127.0.0.1:18080/
#   IHOS_SITES   host:port that every request to a real-estate website goes to (the websites' replacement), default 127.0.0.1:18081
#   IHOS_UPDATE_REPOSITORY  file: URI of the local p2 repository the online update looks in (default: none, no update)
#   JAVA_OPTS    more JVM options
set -eu
ROOT=$(cd "$(dirname "$0")/.." && pwd)
RCP=$ROOT/rcp/runtime/target/rcp
HOME_DIR=${IHOS_HOME:-$ROOT/run}
if [ ! -d "$RCP/plugins" ] || [ -n "$(find "$ROOT" \( -path "$ROOT/run" -o -path '*/target' -o -path "$ROOT/.git" \) -prune -o \
    -newer "$RCP/plugins" -type f -print -quit)" ]; then
  (cd "$ROOT" && mvn -B -q package -DskipTests)
  touch "$RCP/plugins"
  # p2's profile of the running bundles and the updates it installed belong to the former build
  rm -rf "$HOME_DIR/p2"
fi
CONF=$HOME_DIR/configuration
mkdir -p "$CONF" "$HOME_DIR/bundles"
OSGI=$(ls "$RCP"/plugins/org.eclipse.osgi-[0-9]*.jar)

manifest() { unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed -n "s/^$2: *\([^;]*\).*/\1/p"; }
# the bundle list; written again at each restart, which may follow an update
configure() {
  # bundles that an online update installed (p2's bundle pool) replace the built ones of the same name and a lower version
  declare -A updated
  for jar in "$HOME_DIR"/p2/pool/plugins/*.jar; do
    [ -f "$jar" ] && updated[$(manifest "$jar" Bundle-SymbolicName)]=$jar
  done

  bundles=""
  for jar in "$RCP"/plugins/*.jar; do
    name=$(basename "$jar")
    [ "$jar" = "$OSGI" ] && continue
    bsn=$(manifest "$jar" Bundle-SymbolicName)
    [ -n "$bsn" ] || continue
    new=${updated[$bsn]:-}
    if [ -n "$new" ] && [ "$(printf '%s\n' "$(manifest "$jar" Bundle-Version)" "$(manifest "$new" Bundle-Version)" | sort -V | tail -1)" != "$(manifest "$jar" Bundle-Version)" ]; then
      jar=$new
    fi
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
}

if [ -z "${DISPLAY:-}" ]; then
  export DISPLAY=:${IHOS_XVFB_DISPLAY:-97}
  Xvfb "$DISPLAY" -screen 0 1280x900x24 -nolisten tcp >/dev/null 2>&1 &
  trap 'kill $! 2>/dev/null' EXIT
  sleep 1
fi

SERVER=${IHOS_SERVER:-http://127.0.0.1:18080/}
while true; do
  configure
  set +e
  # -clearPersistedState: each session starts with a clean workbench layout (the saved one is shared by every
  # account, and the program's editors can't be restored, so they came back as empty tabs)
  java ${JAVA_OPTS:-} -Dosgi.install.area="file:$HOME_DIR/" -Dihos.userCenter="$SERVER" \
    -Dihos.http.route="${IHOS_SITES:-127.0.0.1:18081}" \
    -Declipse.p2.data.area="file:$HOME_DIR/p2/" -Declipse.p2.profile=iHos \
    ${IHOS_UPDATE_REPOSITORY:+"-Dihos.update.repository=$IHOS_UPDATE_REPOSITORY"} \
    -Dosgi.framework="file:$OSGI" -jar "$RCP/org.eclipse.equinox.launcher.jar" -configuration "$CONF" -consoleLog -clearPersistedState "$@"
  rc=$?
  set -e
  # 23: the workbench asked for a restart (after an update or a forced logout)
  [ $rc = 23 ] || exit $rc
done
