#!/bin/bash
# Unpacks the libraries in target/dependency; aapt makes R and the resource package that Robolectric reads.
set -e
cd target
mkdir -p classes generated-sources/r
res=() packages=
for f in dependency/*.jar; do unzip -qo "$f" -d classes -x 'META-INF/*'; done
for f in dependency/*.aar; do
	d=${f%.aar}
	unzip -qo "$f" -d "$d"
	unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'
	if [ -d "$d/res" ]; then
		res+=(-S "$d/res")
		packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
	fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
	--extra-packages "${packages#:}"
