set -e
cd target
mkdir -p aar r
for f in dep/*.aar; do
  d=aar/$(basename $f .aar)
  unzip -qo $f -d $d
  unzip -qo $d/classes.jar -d classes
  if [ -d $d/res ]; then
    find $d/res -name "*.xml" -exec sed -i 's/<id name=/<item type="id" name=/' {} +
    res="$res -S $d/res"
    pkg="$pkg:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)"
  fi
done
printf 'rule android.support.%s.** androidx.%s.@1\n' v7 appcompat v4.app fragment.app v4.content core.content > rules
java -jar dep/jarjar-1.3.jar process rules aar/ucrop-2.2.0/classes.jar ucrop.jar
unzip -qo ucrop.jar -d classes
sed -i s/android.support.v7/androidx.appcompat/ aar/ucrop*/res/layout/*
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_ --extra-packages ${pkg:1}
javac -nowarn -d classes $(find r -name R.java)
