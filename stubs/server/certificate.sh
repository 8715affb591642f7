#!/usr/bin/env bash
# Makes the replacement server's self-signed certificate for the https hosts it answers for
# (target/replacement-server/server.p12) and a trust store that holds it (trust.p12), which the
# tests and the start command trust through javax.net.ssl.trustStore.
set -euo pipefail
cd "$(dirname "$0")/../.."
dir=target/replacement-server
[ -f $dir/trust.p12 ] && exit 0
mkdir -p $dir
keytool -genkeypair -keystore $dir/server.p12 -storetype PKCS12 -storepass changeit -alias server \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=apps.example \
    -ext SAN=dns:apps.example,dns:graph.facebook.com
keytool -exportcert -keystore $dir/server.p12 -storepass changeit -alias server -file $dir/server.crt
keytool -importcert -noprompt -keystore $dir/trust.p12 -storetype PKCS12 -storepass changeit \
    -alias server -file $dir/server.crt
