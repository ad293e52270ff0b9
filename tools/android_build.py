#!/usr/bin/env python3
"""Android steps of the Maven build (run in generate-sources).

1. Unpacks each AAR copied to target/aars: classes.jar (and libs/*.jar) into target/classes.
2. Compiles the app's manifest, res/ and assets/ with Debian's aapt into target/app.ap_ and
   writes R.java for de.quararo.pte and com.misalia.pte.
3. Writes an R class per library package from the AAR's R.txt; one id per resource name,
   shared by all packages (as a merged R would be), framework attrs kept in styleables; a
   library value that the app's res/ defines gets the app's id, so it is found.
4. Writes Robolectric's test_config.properties so tests and the launcher load that APK.
Usage: android_build.py BASEDIR TARGETDIR FRAMEWORK_RES_APK
"""
import os, re, subprocess, sys, zipfile, io

base, target, framework = sys.argv[1:4]
gen = os.path.join(target, "generated-sources", "r")
classes = os.path.join(target, "classes")
os.makedirs(gen, exist_ok=True)
os.makedirs(classes, exist_ok=True)


def unpack_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.infolist():
            if entry.is_dir() or entry.filename.startswith("META-INF/"):
                continue
            out = os.path.join(classes, entry.filename)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as fh:
                fh.write(jar.read(entry))


ids, next_id = {}, [0]


def res_id(kind, name):
    key = (kind, name)
    if key not in ids:
        next_id[0] += 1
        ids[key] = 0x7f7f0000 + next_id[0]
    return ids[key]


def write_library_r(package, rtxt):
    types, arrays, children = {}, {}, []
    for line in rtxt.splitlines():
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        jtype, kind, name, value = parts
        if jtype == "int[]":
            arrays[name] = [int(v, 16) for v in value.strip("{} ").split(",") if v.strip()]
        elif kind == "styleable":
            children.append((name, int(value)))
        else:
            decl = "public static final int %s = 0x%08x;" % (name, res_id(kind, name))
            types.setdefault(kind, []).append(decl)
    # Framework attrs keep their ids, library attrs get one id per name; sorted as aapt sorts them.
    owners = {}
    for child, index in children:
        owner = max((name for name in arrays if child.startswith(name + "_")), key=len)
        owners.setdefault(owner, []).append((child, index))
    for name, values in arrays.items():
        entries = []
        for child, index in owners.get(name, []):
            attr = child[len(name) + 1:]
            value = values[index] if values[index] >> 24 == 0x01 else res_id("attr", attr)
            entries.append((value, child))
        entries.sort()
        types.setdefault("styleable", []).append("public static final int[] %s = { %s };" % (
            name, ", ".join("0x%08x" % value for value, _ in entries)))
        for position, (_, child) in enumerate(entries):
            types["styleable"].append("public static final int %s = %d;" % (child, position))
    body = "".join("  public static final class %s {\n%s  }\n" % (kind, "".join("    %s\n" % d for d in decls))
                   for kind, decls in types.items())
    out = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w") as fh:
        fh.write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))


manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
apk = os.path.join(target, "app.ap_")
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
           "-S", os.path.join(base, "src", "main", "res"), "-J", gen, "-F", apk,
           "--extra-packages", "com.misalia.pte"]
assets = os.path.join(base, "src", "main", "assets")
if os.path.isdir(assets):
    command += ["-A", assets]
subprocess.run(command, check=True)

# A library resource value that the app defines (one it reads at run time) keeps the app's id;
# view ids stay the library's own.
app_r = open(os.path.join(gen, "de", "quararo", "pte", "R.java")).read()
for kind, body in re.findall(r"public static final class (\w+) \{(.*?)\n    \}", app_r, re.S):
    if kind == "id":
        continue
    for name, value in re.findall(r"public static final int (\w+)=(0x[0-9a-f]+);", body):
        ids[(kind, name)] = int(value, 16)

aars = os.path.join(target, "aars")
for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    if not name.endswith(".aar"):
        continue
    with zipfile.ZipFile(os.path.join(aars, name)) as aar:
        names = aar.namelist()
        for entry in names:
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                unpack_jar(aar.read(entry))
        aar_manifest = aar.read("AndroidManifest.xml").decode("utf-8")
        package = re.search(r'package="([^"]+)"', aar_manifest).group(1)
        if "R.txt" in names:
            write_library_r(package, aar.read("R.txt").decode("utf-8"))

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as fh:
    fh.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n"
             "android_custom_package=de.quararo.pte\n" % (manifest, apk, assets))
