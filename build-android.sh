#!/usr/bin/env bash
# Called by pom.xml: unpacks the AARs (classes into the output folder, res for aapt), makes R and the
# resource package with Debian's aapt, and tells Robolectric where the manifest, resources and assets are.
set -euo pipefail
B=$1; ROOT=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$B/aar" "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
# Debian's aapt has no "navigation" type: the graphs go in as xml, and R.navigation names the same ids.
rm -rf "$B/res" && cp -r "$ROOT/src/main/res" "$B/res" && mkdir -p "$B/res/xml"
[ -d "$B/res/navigation" ] && mv "$B/res/navigation"/*.xml "$B/res/xml/" && rmdir "$B/res/navigation"
res=(-S "$B/res"); pkgs=(); fix=()
for f in "$B"/aar-files/*.aar; do
  d="$B/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$B/classes"; done
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res") && fix+=("$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # androidx.drawerlayout keeps its checked-in R (src/main/java/androidx/drawerlayout/R.java)
  [ -s "$d/R.txt" ] && [ "$pkg" != androidx.drawerlayout ] && pkgs+=("$pkg")
done
pkgs+=(org.lanbenia.android)
# The libraries' values are written for aapt2: give aapt <item type="id"> for <id>, and one entry per
# attribute in each declare-styleable.
python3 - "$B/res" "${fix[@]}" <<'PY'
import glob, re, sys
for d in sys.argv[1:]:
    for f in glob.glob(d + "/values*/*.xml"):
        s = t = open(f, encoding="utf-8").read()
        t = re.sub(r"<id name=", '<item type="id" name=', t)
        t = re.sub(r'<attr format="[^"]*" (name="android:[^"]*")', r"<attr \1", t)
        def dedupe(m):
            seen = set()
            def one(a):
                if a.group(1) in seen: return ""
                seen.add(a.group(1)); return a.group(0)
            return re.sub(r'<attr name="([^"]+)"\s*/>', one, m.group(0))
        t = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, t, flags=re.S)
        if t != s: open(f, "w", encoding="utf-8").write(t)
for f in glob.glob(sys.argv[1] + "/*/*.xml"):
    s = open(f, encoding="utf-8").read()
    if "@navigation/" in s: open(f, "w", encoding="utf-8").write(s.replace("@navigation/", "@xml/"))
# aapt wants every id declared before a layout or graph refers to it with @id/
ids = set()
for d in sys.argv[1:]:
    for f in glob.glob(d + "/*/*.xml"):
        ids.update(re.findall(r"@\+id/(\w+)", open(f, encoding="utf-8").read()))
with open(sys.argv[1] + "/values/ids_declared.xml", "w") as f:
    f.write("<resources>%s</resources>" % "".join('<item type="id" name="%s"/>' % i for i in sorted(ids)))
PY
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$ROOT/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$B/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$B/resources.ap_"
navs=$(ls "$ROOT/src/main/res/navigation" 2>/dev/null | sed 's/\.xml$//')
for r in $(grep -rl --include=R.java "class xml" "$B/generated-sources/r"); do
  fields=$(for n in $navs; do sed -n '/class xml {/,/}/p' "$r" | grep -o "int $n=0x[0-9a-f]*;"; done | sed 's/^/public static final /')
  sed -i "/^public final class R {/a public static final class navigation { $fields }" "$r"
done
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_merged_assets=$ROOT/src/main/assets
PROPS
