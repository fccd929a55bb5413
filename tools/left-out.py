#!/usr/bin/env python3
"""Recomputes tools/left-out.txt: compiles src/main/java and stubs/ with kotlinc then javac, leaving out
the files with errors round by round until both compile, then writes the list grouped by part
(../shared/ref/parts-files.tsv). Run `mvn -o generate-sources` first (AARs, R sources).
usage: tools/left-out.py [--seed]   (--seed starts from the current list: faster, never brings a file in)"""
import collections, glob, os, re, shutil, subprocess, sys

B = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T, SRC, W = B + "/target", B + "/src/main/java", B + "/target/left-out-work"
M2 = os.path.expanduser("~/.m2/repository")
KOTLIN = "2.1.0"

def jar(g, a, v):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.jar"

def classpath():
    pom = open(B + "/pom.xml").read().split("</dependencyManagement>")[1].split("<build>")[0]
    props = dict(re.findall(r"<([\w.]+)>([^<]+)</\1>", open(B + "/pom.xml").read().split("<dependencies>")[0]))
    cp = []
    for g, a, v, t in re.findall(r"<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId>"
                                 r"<version>([^<]+)</version>(?:<type>([^<]+)</type>)?", pom):
        v = re.sub(r"\$\{([^}]+)\}", lambda m: props[m.group(1)], v)
        if t != "aar" and a not in ("junit", "robolectric"):
            cp.append(jar(g, a, v))
    for aar in glob.glob(T + "/aar-main/*.aar"):
        d = T + "/aar-exploded/" + os.path.basename(aar)[:-4]
        cp += [j for j in [d + "/classes.jar"] + glob.glob(d + "/libs/*.jar") if os.path.exists(j)]
    return cp + [W + "/rclasses"]

def kotlinc_cp():
    return ":".join([jar("org.jetbrains.kotlin", "kotlin-compiler", KOTLIN), jar("org.jetbrains.kotlin", "kotlin-stdlib", KOTLIN),
                     jar("org.jetbrains.kotlin", "kotlin-script-runtime", KOTLIN), jar("org.jetbrains.kotlin", "kotlin-reflect", "1.6.10"),
                     jar("org.jetbrains.intellij.deps", "trove4j", "1.0.20200330"), jar("org.jetbrains", "annotations", "13.0"),
                     jar("org.jetbrains.kotlinx", "kotlinx-coroutines-core-jvm", "1.6.4")])

def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True, cwd="/tmp")
    return r.returncode, r.stdout + r.stderr

def full(f):
    return B + "/" + f if f.startswith("stubs/") else SRC + "/" + f

def rel(path):
    if path.startswith(SRC + "/"):
        return os.path.relpath(path, SRC)
    return os.path.relpath(path, B) if path.startswith(B + "/stubs/") else None

def listed():
    return {l.split("#")[0].strip() for l in open(B + "/tools/left-out.txt")} - {""}

def compile_loop(left):
    files = sorted(os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs if f.endswith((".java", ".kt")))
    files += sorted(os.path.relpath(os.path.join(d, f), B) for d, _, fs in os.walk(B + "/stubs") for f in fs if f.endswith((".java", ".kt")))
    cp = ":".join(classpath())
    kt_errors = re.compile(r"^(?:e: file://)?(/\S+?\.kt):\d+:\d+:? (?:error: )?", re.M)
    java_errors = re.compile(r"^(/\S+?\.java):\d+: error: ", re.M)
    while True:
        inc = [f for f in files if f not in left and os.path.exists(full(f))]
        for d in ("k", "j"):
            shutil.rmtree(f"{W}/{d}", ignore_errors=True)
            os.makedirs(f"{W}/{d}")
        open(W + "/kargs", "w").write("\n".join(full(f) for f in inc))
        rc, out = run(["java", "-Xmx6g", "-Xss8m", "-cp", kotlinc_cp(), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-no-stdlib",
                       "-no-reflect", "-jvm-target", "17", "-Xjvm-default=all-compatibility", "-nowarn",
                       "-Xnullability-annotations=@android.annotation:ignore", "-d", W + "/k", "-cp", cp, "@" + W + "/kargs"])
        bad = {rel(p) for p in kt_errors.findall(out)} - {None}
        if rc and not bad:
            sys.exit(out[-3000:])
        if not bad:
            open(W + "/jargs", "w").write("\n".join(full(f) for f in inc if f.endswith(".java")))
            rc, out = run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-XDshould-stop.ifError=FLOW", "-d", W + "/j",
                           "-cp", cp + ":" + W + "/k", "-sourcepath", "", "@" + W + "/jargs"])
            bad = {rel(p) for p in java_errors.findall(out)} - {None}
            if rc and not bad:
                sys.exit(out[-3000:])
        if not bad:
            return left
        print(f"{len(bad)} files out", flush=True)
        left |= bad

def write(left):
    parts = dict(reversed(l.rstrip("\n").split("\t")) for l in open(B + "/../shared/ref/parts-files.tsv"))
    parts["app/listeners/P2pTabClickListener.java"] = parts.pop("app/listeners/P2pTabClickListener.2.java", "P2P")
    groups = collections.defaultdict(list)
    for f in sorted(left):
        groups[parts.get(f)].append(f)
    with open(B + "/tools/left-out.txt", "w") as o:
        o.write("# Files left out of the build, one path a line, relative to src/main/java (or stubs/...).\n"
                "# tools/sources.sh honours it for both compilers. Grouped by part; each group says why.\n")
        for p in ["SHELL", "NET", "AUTH", "ACCOUNTS", "TRANSFER", "BILLPAY", "P2P", "RDC", "BUSINESS", "CRYPTO", "CASH", "QBWEAR", "ENGAGE", "PULSATE"]:
            if groups[p]:
                o.write(f"\n# {p}: first-commit files that wait for missing classes or resources of part {p} or of the parts they call\n")
                o.write("".join(f + "\n" for f in groups[p]))
        if groups[None]:
            o.write("\n# new classes that wait for classes other parts still owe\n" + "".join(f + "\n" for f in groups[None]))

if __name__ == "__main__":
    os.makedirs(W + "/rclasses", exist_ok=True)
    rfiles = glob.glob(T + "/generated-sources/r/**/*.java", recursive=True)
    subprocess.run(["javac", "-nowarn", "-d", W + "/rclasses"] + rfiles, check=True)
    write(compile_loop(listed() if "--seed" in sys.argv else set()))
