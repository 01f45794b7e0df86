#!/usr/bin/env python3
"""Readies the Maven build (run from the project's root before `mvn`).

1. Installs each AAR that the pom names as a plain jar: its classes.jar goes into the local
   repository as the jar of the same coordinates, round after round until dependency:resolve passes.
2. Copies every library's res/ beside the app's own, rewrites the aapt2 syntax that Debian's aapt
   refuses, and runs aapt: R for the manifest package and every other package the code takes R
   from, and the resource APK that Robolectric loads (named in test_config.properties).
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser('~/.m2/repository')
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.brisazo.velmebex.pro'
EXTRA_PACKAGES = ['com.velmebex.pro', 'com.velmebex.details', 'com.velmebex.home', 'com.velmebex.insert', 'settings']
MISSING = re.compile(r'([\w.\-]+):([\w.\-]+):jar:([\w.\-]+)')


def mvn(*args):
    return subprocess.run(['mvn', '-B', *args], cwd=ROOT, capture_output=True, text=True)


def artifact_dir(g, a, v):
    return os.path.join(REPO, *g.split('.'), a, v)


def fetch_aars(missing):
    """Downloads the .aar files of the missing jars in one Maven run."""
    folder = os.path.join(TARGET, 'aar-fetch')
    os.makedirs(folder, exist_ok=True)
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   '<type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   '</exclusion></exclusions></dependency>' for g, a, v in missing)
    with open(os.path.join(folder, 'pom.xml'), 'w') as fh:
        fh.write('<project><modelVersion>4.0.0</modelVersion><groupId>fetch</groupId><artifactId>aars</artifactId>'
                 f'<version>1</version><dependencies>{deps}</dependencies></project>')
    subprocess.run(['mvn', '-B', '-q', 'dependency:resolve'], cwd=folder, capture_output=True)


def install_aars():
    for _ in range(30):
        out = mvn('dependency:resolve')
        if out.returncode == 0:
            return
        missing = sorted(set(m for m in MISSING.findall(out.stdout) if m[1] != 'worldclock'))
        if not missing:
            sys.exit(out.stdout[-4000:])
        fetch_aars(missing)
        for g, a, v in missing:
            folder = artifact_dir(g, a, v)
            aar = os.path.join(folder, f'{a}-{v}.aar')
            if not os.path.exists(aar):
                sys.exit(f'no jar and no aar for {g}:{a}:{v}')
            # The same as install:install-file -Dpackaging=jar -DgeneratePom=false, without a Maven
            # start for each of the many AARs.
            with zipfile.ZipFile(aar) as z, open(os.path.join(folder, f'{a}-{v}.jar'), 'wb') as fh:
                fh.write(z.read('classes.jar'))
            with open(os.path.join(folder, '_remote.repositories'), 'a') as fh:
                fh.write(f'{a}-{v}.jar>=\n')
    sys.exit('dependencies still unresolved')


def library_aars():
    listing = os.path.join(TARGET, 'dependencies.txt')
    out = mvn('dependency:list', f'-DoutputFile={listing}', '-DexcludeScope=provided')
    if out.returncode != 0:
        sys.exit(out.stdout[-4000:])
    aars, unfetched = [], []
    for line in open(listing):
        parts = line.strip().split(':')
        if len(parts) >= 5:
            g, a, _, v = parts[0], parts[1], parts[2], parts[3]
            aar = os.path.join(artifact_dir(g, a, v), f'{a}-{v}.aar')
            pom = os.path.join(artifact_dir(g, a, v), f'{a}-{v}.pom')
            # A library packaged as an AAR that also publishes a jar (Glide) resolves without its .aar.
            if not os.path.exists(aar) and os.path.exists(pom) and '<packaging>aar</packaging>' in open(pom).read():
                unfetched.append((g, a, v))
            aars.append((f'{g}-{a}', aar))
    if unfetched:
        fetch_aars(unfetched)
    return sorted((name, aar) for name, aar in aars if os.path.exists(aar))


def rewrite(text, folder):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    if not folder.startswith('values'):
        text = text.replace('"@id/', '"@+id/')

    def once(styleable):
        seen = set()

        def first(attr):
            name = re.search(r'name="([^"]+)"', attr.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            return attr.group(0)
        return re.sub(r'<attr [^>]*?/>', first, styleable.group(0))
    return re.sub(r'<declare-styleable.*?</declare-styleable>', once, text, flags=re.S)


def newer_folder(folder):
    level = re.search(r'-v(\d+)$', folder)
    return level is not None and int(level.group(1)) >= 30


def copy_res(name, aar):
    dest = os.path.join(TARGET, 'aar-res', name)
    shutil.rmtree(dest, ignore_errors=True)
    package = None
    with zipfile.ZipFile(aar) as z:
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        for entry in z.namelist():
            if not entry.startswith('res/') or entry.endswith('/'):
                continue
            folder = entry.split('/')[1]
            if newer_folder(folder):
                continue
            path = os.path.join(dest, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = z.read(entry)
            if entry.endswith('.xml'):
                data = rewrite(data.decode('utf-8'), folder).encode('utf-8')
            with open(path, 'wb') as fh:
                fh.write(data)
    res = os.path.join(dest, 'res')
    return (res if os.path.isdir(res) else None), package


def run_aapt(aars):
    dirs, packages = [], list(EXTRA_PACKAGES)
    for name, aar in aars:
        res, package = copy_res(name, aar)
        if res:
            dirs.append(res)
        if package not in packages and package != APP_PACKAGE:
            packages.append(package)
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, 'resources.ap_')
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK,
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for d in dirs:
        cmd += ['-S', d]
    cmd += ['-J', gen, '-F', apk, '--extra-packages', ':'.join(packages)]
    out = subprocess.run(cmd, capture_output=True, text=True)
    if out.returncode != 0:
        sys.exit(out.stderr[-8000:])
    config = os.path.join(TARGET, 'test-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as fh:
        fh.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n'
                 f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    os.makedirs(TARGET, exist_ok=True)
    install_aars()
    run_aapt(library_aars())
