#!/usr/bin/env bash
# Starts the stand-in proxy (stubs/StandInProxy.java, not the real proxy) with the plug-in in its
# plugins folder, target/proxy/plugins/. Arguments: the names of its backend servers.
# An edited plugins/BungeeControl/config.yml from an earlier start is kept.
set -e
cd "$(dirname "$0")/.."
mvn -q -B package -DskipITs
mkdir -p target/proxy/plugins
cp target/BungeeControl.jar target/proxy/plugins/
cd target/proxy
exec java -cp "$(cat ../classpath.txt)" ../../stubs/StandInProxy.java "$@"
