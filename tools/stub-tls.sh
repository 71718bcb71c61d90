#!/usr/bin/env bash
# Makes what points the app's fixed https host names at the local stub servers
# (stubs/com/dravaro/stubs/server/StubServers.java): TARGET/stub-tls/hosts for -Djdk.net.hosts.file,
# a self-signed certificate naming every host (server.p12, read by StubServers) and a trust store
# with that certificate only (trust.p12, for -Djavax.net.ssl.trustStore). Store password: changeit.
# Skipped when they are there for the same hosts.  Usage: stub-tls.sh TARGET
set -euo pipefail
dir=$1/stub-tls
hosts="pixabay.com cdn.pixabay.com api.unsplash.com images.unsplash.com unsplash.com openapi.naver.com
  api.ip.pe.kr ipapi.co checkip.amazonaws.com wtfismyip.com ipinfo.io icanhazip.com ipecho.net tnedi.me ident.me
  fonts.gstatic.com firebasestorage.googleapis.com app.example kr.123rf.com"
line="127.0.0.1 localhost $(hostname) $(echo $hosts)"
# Kept while its hosts file names the same hosts.
current() { [ -f "$1/trust.p12" ] && [ -f "$1/server.p12" ] && [ "$(cat "$1/hosts" 2>/dev/null)" = "$line" ]; }
current "$dir" && exit 0
# One key per machine: builds in other folders that run at once (one of them holds the ports) then
# present and trust the same certificate.
shared=${TMPDIR:-/tmp}/gulgram-stub-tls
if current "$shared"; then mkdir -p "$dir"; cp "$shared"/* "$dir"/; exit 0; fi
mkdir -p "$dir"
rm -f "$dir"/*.p12 "$dir/server.crt"
kt() { "${JAVA_HOME:+$JAVA_HOME/bin/}keytool" "$@" >"$dir/keytool.log" 2>&1 || { cat "$dir/keytool.log" >&2; exit 1; }; }
san=$(printf 'dns:%s,' $hosts localhost)
kt -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=Local stub servers" \
  -ext "SAN=${san%,}" -ext EKU=serverAuth -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit
kt -exportcert -alias server -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.crt"
kt -importcert -noprompt -alias stub-servers -file "$dir/server.crt" -keystore "$dir/trust.p12" -storetype PKCS12 \
  -storepass changeit
echo "$line" > "$dir/hosts"
mkdir -p "$shared" && cp "$dir"/* "$shared"/
