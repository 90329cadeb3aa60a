#!/usr/bin/env python3
"""Android resource step of the Maven build (there is no Gradle here).

Unpacks every AAR that Maven copied to target/aars, puts its classes on the class path
(target/classes), links the app's and the libraries' resources with Debian's aapt into R.java
and the resource APK, and writes the file through which Robolectric finds the app.
Usage: android_res.py BASEDIR
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def fix_values(text):
    # aapt2-only forms that the old aapt refuses.
    text = re.sub(r"<id\s+name=", "<item type=\"id\" name=", text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', text)
    # A framework attr named twice in one declare-styleable is kept once.
    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr name="(android:[^"]+)"\s*/>', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return "\n".join(out)
    return re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)


def copy_res(src, dst):
    for root, _, files in os.walk(src):
        for f in files:
            s = os.path.join(root, f)
            d = os.path.join(dst, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding="utf-8").read()
            if os.path.basename(root).startswith("values"):
                text = fix_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(d, "w", encoding="utf-8").write(text)


def main(base):
    target = os.path.join(base, "target")
    classes = os.path.join(target, "classes")
    libres = os.path.join(target, "aar-res")
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(libres, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    os.makedirs(gen, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with z.open(entry) as jar, zipfile.ZipFile(jar) as j:
                        for c in j.namelist():
                            if not c.startswith("META-INF/") and not c.endswith("/"):
                                j.extract(c, classes)
            res = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
            if not res:
                continue
            tmp = os.path.join(target, "aar", name)
            shutil.rmtree(tmp, ignore_errors=True)
            z.extractall(tmp, res + ["AndroidManifest.xml"])
        copy_res(os.path.join(tmp, "res"), os.path.join(libres, name))
        res_dirs.append(os.path.join(libres, name))
        manifest = open(os.path.join(tmp, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(base, "src", "main", "res"),
           "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(target, "resources.ap_")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["--extra-packages", ":".join(sorted(set(packages)))]
    linked = subprocess.run(cmd, capture_output=True, text=True)
    if linked.returncode != 0:
        sys.exit(linked.stdout + linked.stderr)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src", "main", "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(base, "src", "main", "assets"))
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=com.sellaza.diamond\n")


if __name__ == "__main__":
    main(os.path.abspath(sys.argv[1]))
