#!/usr/bin/env python3
"""Build step (generate-sources): puts the AARs' classes on the class path and compiles the
Android resources with Debian's aapt, so that R classes exist and Robolectric can load them.

Maven lists every resolved AAR in target/aars.txt (dependency:list); this script unpacks each
one's classes.jar and libs/*.jar into target/classes (test-scope AARs into target/test-classes),
compiles src/main/res together with the AARs' resources, and writes Robolectric's
test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def aars(target):
    found = []
    for line in open(os.path.join(target, "aars.txt"), encoding="utf-8"):
        m = re.match(r"\s*([^:\s]+):([^:]+):aar:([^:]+):(\w+):(/\S+\.aar)", line)
        if m:
            found.append((m.group(1) + "." + m.group(2), m.group(4), m.group(5)))
    return found


def unpack_jar(data, out, services):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name.startswith("META-INF/") and (
                    name.endswith((".SF", ".RSA", ".DSA", ".MF")) or "versions/" in name):
                continue
            if name.endswith("module-info.class"):
                continue
            if name.startswith("META-INF/services/"):
                services.setdefault(name, set()).update(jar.read(name).decode().split())
                continue
            path = os.path.join(out, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(jar.read(name))


def public_framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x0101\w+ android:attr/(\w+): flags=0x4", out))


def patch_res(res_dir, public):
    for root, _, files in os.walk(res_dir):
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(root, name)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr name="android:(\w+)"\s*/>',
                         lambda m: m.group(0) if m.group(1) in public else "", new)
            new = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                         lambda m: m.group(0) if m.group(1) in public else "", new)
            new = re.sub(r'\s+android:(\w+)="[^"]*"',
                         lambda m: m.group(0) if m.group(1) in public or m.group(1) in ("name", "type") else "", new) \
                if "values" not in root else new
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def main():
    target = os.path.abspath(sys.argv[1])
    root = os.path.dirname(target)
    work = os.path.join(target, "aar")
    stamp = os.path.join(work, "done")
    listed = aars(target)
    services = {}
    res_dirs, packages = [], []
    fresh = not os.path.exists(stamp)
    public = public_framework_attrs() if fresh else set()
    for name, scope, path in listed:
        out = os.path.join(target, "test-classes" if scope == "test" else "classes")
        with zipfile.ZipFile(path) as aar:
            if fresh:
                for entry in aar.namelist():
                    if entry == "classes.jar" or entry.startswith("libs/") and entry.endswith(".jar"):
                        unpack_jar(aar.open(entry), out, services)
            rtxt = aar.read("R.txt").decode() if "R.txt" in aar.namelist() else ""
            if scope == "test" or not rtxt.strip():
                continue
            manifest = aar.read("AndroidManifest.xml").decode()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            res = os.path.join(work, name, "res")
            if fresh:
                shutil.rmtree(res, ignore_errors=True)
                for entry in aar.namelist():
                    if entry.startswith("res/") and not entry.endswith("/"):
                        aar.extract(entry, os.path.join(work, name))
                patch_res(res, public)
            if os.path.isdir(res):
                res_dirs.append(res)
    for name, entries in services.items():
        path = os.path.join(target, "classes", name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        old = set(open(path).read().split()) if os.path.exists(path) else set()
        open(path, "w").write("\n".join(sorted(old | entries)) + "\n")
    os.makedirs(work, exist_ok=True)
    open(stamp, "w").close()

    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, "resources.ap_")
    manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "-M", manifest,
           "-I", FRAMEWORK, "-J", gen, "-F", apk, "-S", os.path.join(root, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    if packages:
        cmd += ["--extra-packages", ":".join(sorted(set(packages)))]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode != 0 or "ERROR" in run.stderr:
        sys.stderr.write(run.stderr)
        sys.exit(1)

    config = os.path.join(target, "generated-test-resources", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zalvovan.lineageII\n"
                % (manifest, apk))


if __name__ == "__main__":
    main()
