#!/bin/sh
# Build and test from a clean checkout: Debian's aapt and API 29 framework-res, then Maven.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
cd "$(dirname "$0")"
exec mvn -B -ntp "$@" test
