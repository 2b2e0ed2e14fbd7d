#!/bin/sh
# Builds the stand-in native libraries (see lbs_natives.c) into $1 (default target/native):
# libqhappfactory.so, libqhapplocation.so and libqhappnavi.so, all from the same trampolines.
# The JVM that runs the app needs -Djava.library.path=<that directory>.
set -e
cd "$(dirname "$0")/../.."
OUT="${1:-target/native}"
JH="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$OUT"
for lib in qhappfactory qhapplocation qhappnavi; do
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" stubs/native/lbs_natives.c -o "$OUT/lib$lib.so"
done
