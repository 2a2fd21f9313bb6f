#!/usr/bin/env python3
"""The Android steps of the Maven build, run in generate-sources.

Android's Gradle plugin is not used here, so this script does its part:
- unpacks each AAR that maven-dependency-plugin copied to target/aars, putting its classes
  where kotlinc, javac and surefire see them (target/classes) and filtering its res/ for aapt v10;
- builds the asset database from src/main/sql/app.sql;
- links the resources with Debian's aapt into target/resources.ap_ and writes R for the app,
  for the project's other packages and for each library package;
- writes a view-binding class for each layout the code imports a binding of;
- copies src/main/java, less the excluded sources, to target/src-main;
- writes Robolectric's test_config.properties.
Usage: android-build.py BASEDIR "EXCLUDED SOURCES"
"""
import os
import re
import shutil
import sqlite3
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1])
EXCLUDED = set(sys.argv[2].split()) if len(sys.argv) > 2 else set()
TARGET = os.path.join(BASE, 'target')
SRC = os.path.join(BASE, 'src', 'main')
AAR_DIR = os.path.join(TARGET, 'aar')
GEN = os.path.join(TARGET, 'generated-sources', 'android')
CLASSES = os.path.join(TARGET, 'classes')
APP_PACKAGE = 'com.elmerio.ellloenglish'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Packages of this project whose R the first commit keeps as source.
KEPT_R = {'com.app.module.preferences'}


def unpack_aars():
    """Unpacks every AAR and returns [(package, res dir, R.txt)] of those with resources."""
    libs = []
    src_dir = os.path.join(TARGET, 'aars')
    for name in sorted(os.listdir(src_dir)):
        if not name.endswith('.aar'):
            continue
        out = os.path.join(AAR_DIR, name[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(src_dir, name)) as z:
                z.extractall(out)
            jars = [os.path.join(out, 'classes.jar')]
            libs_dir = os.path.join(out, 'libs')
            if os.path.isdir(libs_dir):
                jars += [os.path.join(libs_dir, j) for j in os.listdir(libs_dir) if j.endswith('.jar')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(CLASSES)
            filter_res(os.path.join(out, 'res'), os.path.join(out, 'res-filtered'))
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, 'res-filtered')
        rtxt = os.path.join(out, 'R.txt')
        if os.path.isdir(res) and os.listdir(res) or os.path.exists(rtxt) and os.path.getsize(rtxt):
            libs.append((package, res, rtxt))
    return libs


def api_level(folder):
    m = re.search(r'-v(\d+)', folder)
    return int(m.group(1)) if m else 0


def filter_res(src, dst):
    """Copies a library's res/, rewriting what aapt v10 rejects (see ../shared/BUILD-NOTES.md)."""
    if not os.path.isdir(src):
        return
    macros = {}
    for folder in os.listdir(src):
        if not folder.startswith('values'):
            continue
        for f in os.listdir(os.path.join(src, folder)):
            text = open(os.path.join(src, folder, f), encoding='utf-8').read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2)
    for folder in os.listdir(src):
        if api_level(folder) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            if not f.endswith('.xml'):
                shutil.copy(path, os.path.join(dst, folder, f))
                continue
            text = open(path, encoding='utf-8').read()
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            text = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r'<attr \1', text)
            text = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r'\1', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
            if folder.startswith('layout'):
                text = re.sub(r'="@id/', '="@+id/', text)
            with open(os.path.join(dst, folder, f), 'w', encoding='utf-8') as out:
                out.write(text)


def build_assets():
    """Copies src/main/assets and makes databases/app.db from src/main/sql/app.sql."""
    assets = os.path.join(TARGET, 'assets')
    shutil.rmtree(assets, ignore_errors=True)
    if os.path.isdir(os.path.join(SRC, 'assets')):
        shutil.copytree(os.path.join(SRC, 'assets'), assets)
    os.makedirs(assets, exist_ok=True)
    sql = os.path.join(SRC, 'sql', 'app.sql')
    if os.path.exists(sql):
        os.makedirs(os.path.join(assets, 'databases'), exist_ok=True)
        db = sqlite3.connect(os.path.join(assets, 'databases', 'app.db'))
        db.executescript(open(sql, encoding='utf-8').read())
        db.commit()
        db.close()
    return assets


def link(libs, assets):
    rdir = os.path.join(TARGET, 'aapt')
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--min-sdk-version', '21', '--target-sdk-version', '34',
           '-S', os.path.join(SRC, 'res')]
    for _, res, _ in libs:
        if os.path.isdir(res):
            cmd += ['-S', res]
    cmd += ['-A', assets, '-M', os.path.join(SRC, 'AndroidManifest.xml'), '-I', FRAMEWORK,
            '-J', rdir, '--output-text-symbols', rdir, '-F', os.path.join(TARGET, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    return rdir


def read_symbols(path):
    symbols = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, symbols, wanted):
    by_type = {}
    for (rtype, name) in sorted(wanted):
        if (rtype, name) in symbols:
            by_type.setdefault(rtype, []).append((name,) + symbols[(rtype, name)])
    lines = ['package %s;' % package, '', 'public final class R {']
    for rtype, entries in sorted(by_type.items()):
        lines.append('  public static final class %s {' % rtype)
        for name, jtype, value in entries:
            lines.append('    public static final %s %s = %s;' % (jtype, name, value))
        lines.append('  }')
    lines.append('}')
    out = os.path.join(GEN, *package.split('.'))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')


def write_rs(libs, rdir):
    symbols = read_symbols(os.path.join(rdir, 'R.txt'))
    os.makedirs(os.path.join(GEN, *APP_PACKAGE.split('.')))
    shutil.copy(os.path.join(rdir, *APP_PACKAGE.split('.'), 'R.java'),
                os.path.join(GEN, *APP_PACKAGE.split('.'), 'R.java'))
    for package, _, rtxt in libs:
        if os.path.exists(rtxt) and package not in KEPT_R:
            write_r(package, symbols, read_symbols(rtxt).keys())
    # The project's other packages: the symbols their sources name.
    java = os.path.join(SRC, 'java')
    for package in ('com.app.module.data', 'com.library.media'):
        wanted = set()
        for root, _, files in os.walk(os.path.join(java, *package.split('.'))):
            for f in files:
                text = open(os.path.join(root, f), encoding='utf-8').read()
                wanted.update(re.findall(r'\bR\.(\w+)\.(\w+)', text))
        write_r(package, symbols, wanted)


VIEW_PACKAGES = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
                 'TextureView': 'android.view', 'WebView': 'android.webkit'}


def view_class(tag):
    if '.' in tag:
        return tag
    return '%s.%s' % (VIEW_PACKAGES.get(tag, 'android.widget'), tag)


def camel(name):
    parts = name.split('_')
    return parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])


def binding_name(layout):
    return ''.join(p[:1].upper() + p[1:] for p in layout.split('_')) + 'Binding'


def write_bindings():
    """One binding class per layout that the code imports a binding of, as Gradle's view binding makes."""
    java = os.path.join(SRC, 'java')
    wanted = {}
    for root, _, files in os.walk(java):
        for f in files:
            text = open(os.path.join(root, f), encoding='utf-8').read()
            for m in re.finditer(r'import ([\w.]+)\.databinding\.(\w+Binding)\b', text):
                wanted[m.group(2)] = m.group(1)
    layouts = {}
    layout_dir = os.path.join(SRC, 'res', 'layout')
    for f in sorted(os.listdir(layout_dir)) if os.path.isdir(layout_dir) else []:
        layouts[binding_name(f[:-4])] = f[:-4]
    for cls, package in sorted(wanted.items()):
        if cls not in layouts:
            continue
        layout = layouts[cls]
        text = open(os.path.join(layout_dir, layout + '.xml'), encoding='utf-8').read()
        text = re.sub(r'<!--.*?-->', '', text, flags=re.S)
        tags = list(re.finditer(r'<([\w.]+)((?:\s+[\w:]+="[^"]*")*)\s*/?>', text))
        root_type = view_class(tags[0].group(1))
        fields = []
        for m in tags:
            ident = re.search(r'android:id="@\+id/(\w+)"', m.group(2))
            if ident:
                fields.append((camel(ident.group(1)), view_class(m.group(1)), ident.group(1)))
        lines = ['package %s.databinding;' % package, '',
                 '/** View binding of layout/%s.xml, written by the build. */' % layout,
                 'public final class %s {' % cls,
                 '  private final %s rootView;' % root_type]
        for name, ftype, _ in fields:
            lines.append('  public final %s %s;' % (ftype, name))
        args = ', '.join(['%s rootView' % root_type] + ['%s %s' % (t, n) for n, t, _ in fields])
        lines.append('  private %s(%s) {' % (cls, args))
        lines.append('    this.rootView = rootView;')
        for name, _, _ in fields:
            lines.append('    this.%s = %s;' % (name, name))
        lines += ['  }',
                  '  public %s getRoot() { return rootView; }' % root_type,
                  '  public static %s inflate(android.view.LayoutInflater inflater) {' % cls,
                  '    return inflate(inflater, null, false);',
                  '  }',
                  '  public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {' % cls,
                  '    android.view.View root = inflater.inflate(%s.R.layout.%s, parent, false);' % (APP_PACKAGE, layout),
                  '    if (attachToParent) parent.addView(root);',
                  '    return bind(root);',
                  '  }',
                  '  public static %s bind(android.view.View rootView) {' % cls]
        values = ['(%s) rootView' % root_type]
        for _, ftype, ident in fields:
            values.append('(%s) rootView.findViewById(%s.R.id.%s)' % (ftype, APP_PACKAGE, ident))
        lines.append('    return new %s(%s);' % (cls, ', '.join(values)))
        lines += ['  }', '}']
        out = os.path.join(GEN, *package.split('.'), 'databinding')
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, cls + '.java'), 'w', encoding='utf-8') as f:
            f.write('\n'.join(lines) + '\n')


def copy_sources():
    out = os.path.join(TARGET, 'src-main')
    shutil.rmtree(out, ignore_errors=True)
    java = os.path.join(SRC, 'java')
    for root, _, files in os.walk(java):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), java)
            if rel not in EXCLUDED:
                os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(os.path.join(root, f), os.path.join(out, rel))


def write_test_config():
    out = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(SRC, 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


def main():
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    libs = unpack_aars()
    rdir = link(libs, build_assets())
    write_rs(libs, rdir)
    write_bindings()
    copy_sources()
    write_test_config()


main()
