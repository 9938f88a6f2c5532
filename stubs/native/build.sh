#!/usr/bin/env bash
# Builds the stand-in for the native "adcrypto" library: OUTPUT_DIR/libadcrypto.so from adcrypto.c.
# usage: build.sh OUTPUT_DIR   (needs gcc and a JDK: $JAVA_HOME, else the JDK of the javac on PATH)
set -euo pipefail
out=${1:?usage: build.sh OUTPUT_DIR}
here=$(cd "$(dirname "$0")" && pwd)
jdk=${JAVA_HOME:-}
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libadcrypto.so" "$here/adcrypto.c"
