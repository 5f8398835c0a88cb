#!/usr/bin/env bash
# Called by exec-maven-plugin (generate-sources) after maven-dependency-plugin copied the AARs to
# target/aars. Makes the Android libraries usable by kotlinc/javac/Robolectric:
#  1. classes.jar (+ libs/*.jar) of every AAR -> target/classes (META-INF/services merged)
#  2. aapt (v1, Debian) compiles app res + all AAR res against framework-res.apk into
#     target/android/resources.ap_ and generates R.java for the app and every library package
#  3. javac compiles the R classes into target/classes
#  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
B=$(cd "${1:-.}" && pwd); T=$B/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
X=$T/aar-x; GEN=$T/generated-sources/r; OUT=$T/classes; AND=$T/android
rm -rf "$X" "$GEN" "$AND"; mkdir -p "$X" "$GEN" "$OUT" "$AND" "$X/_services"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

APP_PKG=$(grep -o 'package="[^"]*"' "$B/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
res_args=(); pkgs=()
for aar in "$T"/aars/*.aar; do
  d=$X/$(basename "$aar" .aar); mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$d/cls"
  done
  rm -f "$d"/cls/META-INF/MANIFEST.MF "$d"/cls/META-INF/*.SF "$d"/cls/META-INF/*.RSA "$d"/cls/META-INF/*.DSA
  if [ -d "$d/cls" ]; then
    if [ -d "$d/cls/META-INF/services" ]; then
      for s in "$d"/cls/META-INF/services/*; do cat "$s" >> "$X/_services/$(basename "$s")"; echo >> "$X/_services/$(basename "$s")"; done
      rm -rf "$d/cls/META-INF/services"
    fi
    cp -r "$d/cls/." "$OUT/"
  fi
  # library resources: only for AARs that declare symbols
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs+=("$pkg")
    if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  fi
done
if compgen -G "$X/_services/*" >/dev/null; then mkdir -p "$OUT/META-INF/services"; cp "$X"/_services/* "$OUT/META-INF/services/"; fi

# aapt v1 (API 29 framework, pre-AAPT2 syntax): rewrite AAPT2-only <id name=".."/> as <item type="id">,
# drop entries that use newer framework attributes (android:lStar, API 31) and resource dirs for
# API 30+ (-v30 .. -v99), which reference framework resources that framework-res.apk (API 29) lacks.
find "$X" -path '*/res/*' -type d -regextype posix-extended -regex '.*/res/[^/]*-v(3[0-9]|[4-9][0-9])' -prune -exec rm -rf {} +
find "$X" -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
  -e '/android:lStar/d' {} +

# Manifest merge, as the Android build would do it: the libraries' providers, services and receivers
# join the app's <application> (entries of one name merged, their meta-data added), so that their
# initializers (androidx.startup, Firebase) run when Robolectric starts the app.
python3 - "$B/src/main/AndroidManifest.xml" "$AND/AndroidManifest.xml" "$APP_PKG" "$X"/*/AndroidManifest.xml <<'PY'
import sys, xml.etree.ElementTree as ET
A = "{http://schemas.android.com/apk/res/android}"
ET.register_namespace("android", A[1:-1]); ET.register_namespace("tools", "http://schemas.android.com/tools")
app_tree = ET.parse(sys.argv[1]); app = app_tree.getroot().find("application")
byname = {(e.tag, e.get(A + "name")): e for e in app}
for lib in sys.argv[4:]:
    la = ET.parse(lib).getroot().find("application")
    for e in [] if la is None else la:
        if e.tag not in ("provider", "service", "receiver"): continue
        for k, v in e.attrib.items(): e.set(k, v.replace("${applicationId}", sys.argv[3]))
        have = byname.get((e.tag, e.get(A + "name")))
        if have is None: byname[(e.tag, e.get(A + "name"))] = e; app.append(e); continue
        names = {m.get(A + "name") for m in have.findall("meta-data")}
        have.extend(m for m in e.findall("meta-data") if m.get(A + "name") not in names)
app_tree.write(sys.argv[2], encoding="utf-8", xml_declaration=True)
PY

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$AND/AndroidManifest.xml" -I "$FW" \
  -S "$B/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" -F "$AND/resources.ap_"

# The app's own R.java is committed (src/main/java): check that aapt gave every one of its ids the
# same value, then compile only the library packages' R classes here.
APP_R=$GEN/$(echo "$APP_PKG" | tr . /)/R.java
python3 - "$B/src/main/java/$(echo "$APP_PKG" | tr . /)/R.java" "$APP_R" <<'PY'
import re, sys
def ids(p):
    out, cls = {}, None
    for line in open(p, encoding="utf-8"):
        m = re.search(r"class (\w+)", line)
        if m: cls = m.group(1)
        m = re.search(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and cls: out[cls + "." + m.group(1)] = int(m.group(2), 0)
    return out
committed, generated = ids(sys.argv[1]), ids(sys.argv[2])
bad = [k for k, v in committed.items() if generated.get(k) != v]
if bad: sys.exit("R.java ids differ from aapt's resource table: " + ", ".join(bad))
PY
find "$GEN" -name R.java ! -path "$APP_R" > "$AND/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$OUT" @"$AND/r-sources.txt"


mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$AND/AndroidManifest.xml
android_resource_apk=$AND/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prepare: $(ls "$T"/aars/*.aar | wc -l) AARs, R for ${#pkgs[@]} packages"
