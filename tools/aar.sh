# Build step: unpacks the AARs' classes into target/classes, links all resources with aapt into
# target/app.ap_ for Robolectric, and compiles the R classes.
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
# uCrop uses the support library: move its names to androidx in its layouts and in each class's
# constant pool (entry sizes by tag; tags 5 and 6 take two slots).
sed -i s/android.support.v7/androidx.appcompat/ aar/ucrop*/res/layout/*
perl -0777 -i -pe '%to = qw(v7 appcompat v4/app fragment/app v4/content core/content annotation annotation);
  @size = (0, 0, 0, 4, 4, 8, 8, 2, 2, 4, 4, 4, 4, 0, 0, 3, 2, 4, 4, 2, 2);
  for ($i = 1, $at = 10; $i < unpack("n", substr $_, 8, 2); $i++) {
    $tag = ord substr $_, $at, 1;
    if ($tag == 1) {
      $n = 3 + unpack "n", substr $_, $at + 1, 2;
      ($s = substr $_, $at + 3, $n - 3) =~ s#android/support/(v7|v4/app|v4/content|annotation)#androidx/$to{$1}#g;
      substr($_, $at, $n) = "\1" . pack("n", length $s) . $s;
      $at += 3 + length $s;
    } else { $at += 1 + $size[$tag]; $i++ if $tag == 5 || $tag == 6 }
  }' $(find classes/com/yalantis -name "*.class")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_ --extra-packages ${pkg:1}
javac -nowarn -d classes $(find r -name R.java)
