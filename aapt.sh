#!/usr/bin/env bash
# Resource step of the build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs, puts their classes on the class paths (target/classes), compiles
# src/main/res with Debian's aapt into R classes and the resource apk Robolectric loads.
# Usage: aapt.sh JAVA_HOME AAR1:AAR2:...
set -euo pipefail
java_home=$1; aars=${2:-}
cd "$(dirname "$0")"
t=target; mkdir -p $t
framework=/usr/share/android-framework-res/framework-res.apk

# install the tools when missing (the build runs as root on a new machine)
if ! command -v aapt >/dev/null || [ ! -f $framework ] || ! command -v unzip >/dev/null; then
  if [ "$(id -u)" != 0 ]; then echo "run: apt-get install aapt android-framework-res unzip" >&2; exit 1; fi
  { apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends aapt android-framework-res unzip; } > $t/apt.log 2>&1 \
    || { cat $t/apt.log >&2; exit 1; }
fi

# nothing to do when the AARs and the inputs have not changed
echo "$aars" | tr ':' '\n' > $t/aars.new
inputs="pom.xml aapt.sh src/main/AndroidManifest.xml src/main/res src/main/assets"
if [ -f $t/resources.ap_ ] && cmp -s $t/aars.new $t/aars.txt && [ -z "$(find $inputs -newer $t/resources.ap_ 2>/dev/null | head -1)" ]; then
  exit 0
fi
# final R ids are inlined by javac: recompile everything after a new R
rm -rf $t/aar $t/r $t/classes $t/test-classes
mkdir -p $t/aar $t/r $t/classes
n=0; res=(); pkgs=()
IFS=':' read -ra list <<< "$aars"
for a in "${list[@]}"; do
  [ -n "$a" ] || continue
  n=$((n+1)); d=$t/aar/$n-$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d $t/classes 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d $t/classes 2>/dev/null || true; done
  if [ -d "$d/res" ]; then
    # aapt2-era spellings that aapt 1 rejects, rewritten with the same meaning
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr )format="[^"]*" (name="android:[^"]*")#\1\2#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# library packages that some class refers to as pkg/R$
extra=()
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  if grep -rlq --include='*.class' "${p//.//}/R\\$" $t/classes 2>/dev/null; then extra+=("$p"); fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra_arg=(); [ ${#extra[@]} -gt 0 ] && extra_arg=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" -I $framework -J $t/r -F $t/resources.ap_ "${extra_arg[@]}" \
  > $t/aapt.log 2>&1 || { cat $t/aapt.log >&2; exit 1; }
"$java_home/bin/javac" -nowarn -d $t/classes $(find $t/r -name R.java) > $t/javac-r.log 2>&1 || { cat $t/javac-r.log >&2; exit 1; }
mv $t/aars.new $t/aars.txt
