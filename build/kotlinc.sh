#!/usr/bin/env bash
# Run by Maven (compile, before javac): compiles the Kotlin of target/src, reading its Java too, into
# target/classes. The compiler runs in a JVM of its own on the JDK (in Maven's plugin it resolved no
# nested class of the AARs' classes).
# android-all marks the platform API with android.annotation nullability, which the SDK that the code was written
# against does not enforce: Kotlin is told to warn on it only.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
[ -n "$(find $T/src -name '*.kt' -print -quit)" ] || exit 0
java -Xss8m -Xmx${KOTLINC_HEAP:-6g} -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -nowarn -jvm-target 17 -module-name hapoalim \
  -Xnullability-annotations=@android.annotation:warn \
  -Xplugin=$(ls $T/kotlinc/kotlin-parcelize-compiler-*.jar) \
  -cp "$T/classes:$(cat $T/classpath.txt)" -d $T/classes $T/src
