package app.integrity

import app.manifest.Manifest
import app.manifest.ManifestEntry
import com.pelnoria.apeapp.core.crypto.Sha256Digest
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Walks an APK and produces a [Manifest] with a digest for every entry that
 * matters for integrity: assets/, res/, lib/, the top-level classes*.dex
 * files, AndroidManifest.xml and resources.arsc.
 */
class AppIntegrityManifestGenerator {

    /**
     * Streams the zip end-to-end, hashing each included entry into a
     * [Manifest]. Checks for cancellation before each hashed entry.
     */
    suspend fun generate(apkPath : File) : Manifest {

        val entries = ArrayList<ManifestEntry>()

        FileInputStream(apkPath).use { raw ->
            ZipInputStream(raw).use { zis ->

                var current = zis.nextEntry

                while (current != null) {

                    val name = current.name

                    if (!current.isDirectory && shouldInclude(name)) {

                        // Throws CancellationException between entries, so a cancelled run returns
                        // no partial manifest.
                        coroutineContext.ensureActive()

                        // ZipInputStream reads only the current entry's bytes.
                        val digest = Sha256Digest.INSTANCE.hashStream(zis, null).digest

                        // Entries keep the zip's stream order.
                        entries += ManifestEntry(name, digest)
                    }

                    current = zis.nextEntry
                }
            }
        }

        return Manifest(entries)
    }

    /**
     * Entries covered by the manifest: everything under assets/, res/ and
     * lib/, the top-level classes*.dex files, AndroidManifest.xml and
     * resources.arsc.
     */
    private fun shouldInclude(name : String) : Boolean {

        // && binds tighter than ||, so the three classes/.dex/no-slash tests form one clause. For
        // example, "classes2.dex" is included and "foo/classes.dex" is not.
        return name.startsWith("assets/") || name.startsWith("res/") || name.startsWith("lib/")
                || name.startsWith("classes") && name.endsWith(".dex") && !name.contains('/')
                || name == "AndroidManifest.xml" || name == "resources.arsc"
    }
}
