#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unpacks the AARs that maven-dependency-plugin listed: their classes go to target/classes
   (test-only AARs to target/test-classes), their resources to target/aar/<name>/res, rewritten
   where Debian's aapt (v1) rejects newer syntax.
2. Runs aapt over src/main/res and the AARs' res: R for com.zenrelix.period, an R for each
   library package with that library's symbols and the merged ids, and target/resources.ap_,
   which Robolectric reads through test_config.properties.
3. Lays out the sources that are compiled: every file under src/main/java except those that
   README.md lists as not yet in the build (one list, kept there).
"""
import os, re, shutil, subprocess, sys, zipfile

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(TOP, "target")
CLASSES, TEST_CLASSES = os.path.join(T, "classes"), os.path.join(T, "test-classes")
AAR_DIR, R_DIR = os.path.join(T, "aar"), os.path.join(T, "generated-sources", "r")
APP_SRC = os.path.join(T, "generated-sources", "app")
APP_PACKAGE = "com.zenrelix.period"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def read_list(name):
    path = os.path.join(T, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p]


def write_if_changed(path, text):
    if os.path.exists(path) and open(path, encoding="utf-8").read() == text:
        return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(text)


def aar_name(path):
    return os.path.basename(os.path.dirname(os.path.dirname(path))) + "-" + os.path.basename(path)[:-4]


def unpack_jar(data, dest):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for n in z.namelist():
            if n.endswith(".class") and not n.endswith("module-info.class"):
                z.extract(n, dest)


def fix_values(text):
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", r'<attr name="\1"', text)
    text = re.sub(r"(<attr name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", text)
    text = re.sub(r"<dimen name=\"([^\"]+)\">([-0-9.]+%)</dimen>",
                  r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
    return text


def unpack_aar(path, dest_classes):
    out = os.path.join(AAR_DIR, aar_name(path))
    with zipfile.ZipFile(path) as z:
        for n in z.namelist():
            if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                unpack_jar(z.read(n), dest_classes)
            elif n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml"):
                qualifier = n.split("/")[1] if n.count("/") > 1 else ""
                if re.search(r"-v(3[0-9]|[4-9][0-9])\b", qualifier):
                    continue  # newer than Debian's framework-res (API 29)
                z.extract(n, out)
    res = os.path.join(out, "res")
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(root, f)
            text = open(p, encoding="utf-8").read()
            if os.path.basename(root).startswith("values"):
                new = fix_values(text)
            else:
                new = text.replace('"@id/', '"@+id/')
            if new != text:
                open(p, "w", encoding="utf-8").write(new)


def unpack_all():
    main, test = read_list("aars-main.txt"), read_list("aars-test.txt")
    test_only = [p for p in test if p not in main]
    stamp = os.path.join(T, "aars.stamp")
    key = "\n".join(main + ["--"] + test_only)
    if os.path.exists(stamp) and open(stamp).read() == key and os.path.isdir(AAR_DIR):
        return main
    for d in (CLASSES, AAR_DIR, R_DIR):
        shutil.rmtree(d, ignore_errors=True)
    for p in main:
        unpack_aar(p, CLASSES)
    for p in test_only:
        unpack_aar(p, TEST_CLASSES)
    open(stamp, "w").write(key)
    return main


def parse_r_txt(path):
    """{(type, name): value text} of an R.txt."""
    out = {}
    for line in open(path, encoding="utf-8"):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3])
    return out


def r_java(package, symbols):
    by_type = {}
    for (typ, name), (kind, value) in sorted(symbols.items()):
        by_type.setdefault(typ, []).append((kind, name, value))
    lines = [f"package {package};", "", "public final class R {"]
    for typ, items in by_type.items():
        lines.append(f"  public static final class {typ} {{")
        for kind, name, value in items:
            lines.append(f"    public static final {kind} {name} = {value};")
        lines.append("  }")
    lines.append("}")
    return "\n".join(lines) + "\n"


def run_aapt(aars):
    manifest = os.path.join(TOP, "src", "main", "AndroidManifest.xml")
    res_dirs = [os.path.join(TOP, "src", "main", "res")]
    libs = []
    for p in aars:
        out = os.path.join(AAR_DIR, aar_name(p))
        if os.path.isdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
        if os.path.exists(os.path.join(out, "R.txt")) and os.path.exists(os.path.join(out, "AndroidManifest.xml")):
            libs.append(out)
    gen = os.path.join(T, "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
           "-J", gen, "--output-text-symbols", gen, "-F", os.path.join(T, "resources.ap_")]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(TOP, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed")
    merged = parse_r_txt(os.path.join(gen, "R.txt"))
    write_if_changed(os.path.join(R_DIR, *APP_PACKAGE.split("."), "R.java"), r_java(APP_PACKAGE, merged))
    packages = {}
    for lib in libs:
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8").read()).group(1)
        if pkg == APP_PACKAGE:
            continue
        own = parse_r_txt(os.path.join(lib, "R.txt"))
        packages.setdefault(pkg, {}).update({k: merged[k] for k in own if k in merged})
    for pkg, symbols in packages.items():
        write_if_changed(os.path.join(R_DIR, *pkg.split("."), "R.java"), r_java(pkg, symbols))


def test_config():
    text = (f"android_resource_apk={os.path.join(T, 'resources.ap_')}\n"
            f"android_merged_manifest={os.path.join(TOP, 'src', 'main', 'AndroidManifest.xml')}\n"
            f"android_custom_package={APP_PACKAGE}\n")
    write_if_changed(os.path.join(TEST_CLASSES, "com", "android", "tools", "test_config.properties"), text)


def excluded():
    """The paths that README.md lists between its 'not yet in the build' markers."""
    text = open(os.path.join(TOP, "README.md"), encoding="utf-8").read()
    m = re.search(r"<!-- not-in-build:start -->(.*?)<!-- not-in-build:end -->", text, re.S)
    return set(re.findall(r"^- `([^`]+)`", m.group(1), re.M)) if m else set()


def lay_out_sources():
    skip = excluded()
    src = os.path.join(TOP, "src", "main", "java")
    wanted = set()
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), TOP)
            if rel not in skip:
                wanted.add(os.path.relpath(os.path.join(root, f), src))
    for root, _, files in os.walk(APP_SRC):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), APP_SRC)
            if rel not in wanted:
                os.remove(os.path.join(root, f))
    for rel in wanted:
        link = os.path.join(APP_SRC, rel)
        if not os.path.islink(link):
            os.makedirs(os.path.dirname(link), exist_ok=True)
            os.symlink(os.path.join(src, rel), link)


if __name__ == "__main__":
    aars = unpack_all()
    run_aapt(aars)
    test_config()
    lay_out_sources()
