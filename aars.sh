#!/bin/sh
# Puts each AAR's classes.jar under target/aar/NAME/, where pom.xml's system dependencies look.
set -e
cd "$(dirname "$0")"
for spec in appcompat=androidx.appcompat:appcompat:1.3.1 core=androidx.core:core:1.12.0 \
    multidex=androidx.multidex:multidex:2.0.1 viewpager=androidx.viewpager:viewpager:1.0.0 \
    documentfile=androidx.documentfile:documentfile:1.0.1 glide=com.github.bumptech.glide:glide:4.16.0 \
    review=com.google.android.play:review:2.0.1 firebase-iid=com.google.firebase:firebase-iid:21.1.0 \
    test-monitor=androidx.test:monitor:1.8.0 fragment=androidx.fragment:fragment:1.3.6 \
    rangebar=com.edmodo:rangebar:1.0.0 gms-tasks=com.google.android.gms:play-services-tasks:18.0.2 \
    gms-basement=com.google.android.gms:play-services-basement:18.1.0 play-core-common=com.google.android.play:core-common:2.0.2 \
    activity=androidx.activity:activity:1.2.4 lifecycle-runtime=androidx.lifecycle:lifecycle-runtime:2.3.1 \
    lifecycle-viewmodel=androidx.lifecycle:lifecycle-viewmodel:2.3.1 lifecycle-livedata-core=androidx.lifecycle:lifecycle-livedata-core:2.3.1 \
    lifecycle-viewmodel-savedstate=androidx.lifecycle:lifecycle-viewmodel-savedstate:2.3.1 savedstate=androidx.savedstate:savedstate:1.1.0 \
    arch-core-runtime=androidx.arch.core:core-runtime:2.1.0 gifdecoder=com.github.bumptech.glide:gifdecoder:4.16.0 \
    exifinterface=androidx.exifinterface:exifinterface:1.3.6 tracing=androidx.tracing:tracing:1.0.0 \
    vectordrawable=androidx.vectordrawable:vectordrawable:1.1.0 appcompat-resources=androidx.appcompat:appcompat-resources:1.3.1 \
    vectordrawable-animated=androidx.vectordrawable:vectordrawable-animated:1.1.0; do
  name=${spec%%=*}; gav=${spec#*=}
  [ -f target/aar/$name/classes.jar ] && continue
  mvn -q -B dependency:copy -Dartifact=$gav:aar -DoutputDirectory=target/aar -Dmdep.stripVersion=true
  mkdir -p target/aar/$name

  a=${gav#*:}; a=${a%%:*}
  unzip -q -o -j target/aar/$a.aar classes.jar -d target/aar/$name
done
# RangeBar's own resources (thumb drawables, attributes): aapt builds them with its R class
[ -d target/aar/rangebar/res ] || unzip -q -o target/aar/rangebar.aar 'res/*' -d target/aar/rangebar
# Glide's ids (its R class): aapt builds them too
[ -d target/aar/glide/res ] || unzip -q -o target/aar/glide.aar 'res/*' -d target/aar/glide
# AppCompat Resources' own drawables (its R class: the vector drawable check)
[ -d target/aar/appcompat-resources/res ] || unzip -q -o target/aar/appcompat-resources.aar 'res/*' -d target/aar/appcompat-resources
# AppCompat's resources (its R class: styleables its widgets read) and AndroidX Core's, which they use.
# aapt (v1) wants attr as the first type and the app's public.xml puts attr at 0x03, so the types these
# add get fixed ids after the app's; the framework here predates android:lStar.
if [ ! -d target/aar/appcompat/res ]; then
  unzip -q -o target/aar/appcompat.aar 'res/*' -d target/aar/appcompat
  unzip -q -o target/aar/core.aar 'res/*' -d target/aar/core
  sed -i '/<attr name="android:lStar"\/>/d' target/aar/core/res/values/values.xml
  cat > target/aar/appcompat/res/values/public-types.xml <<'XML'
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <public type="bool" name="abc_action_bar_embed_tabs" id="0x7f040000"/>
    <public type="integer" name="status_bar_notification_info_maxnum" id="0x7f090000"/>
    <public type="interpolator" name="btn_checkbox_checked_mtrl_animation_interpolator_0" id="0x7f0a0000"/>
    <public type="anim" name="abc_fade_in" id="0x7f100000"/>
</resources>
XML
fi
