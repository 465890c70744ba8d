/*
 * Describes one native engine library supplied by an installed package, identified by package name
 * and version code, with a display name and the library's file name. getLibraryFile asks the
 * PackageManager for that package's native library directory and joins the file name to it,
 * turning a missing package into an AceiException. The nested Dto is the serialized form: it
 * carries name, filename and a list of targets but no package or version, and its generated
 * $serializer, reached through the Companion, reads and writes it. equals, hashCode and toString
 * on both classes cover every instance field.
 */
package com.pelnoria.acei;

import android.content.pm.PackageManager;

import com.pelnoria.apeapp.android.ui.WidgetContextKt;

import app.ui.widget.App;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

public final class AceiEngine {
    private final String filename;
    private final String name;
    private final String packageName;
    private final int versionCode;

    /**
     * A decoded Dto is built only through the mask-checking constructor, so name, filename and
     * targets must all be present in the input.
     */
    @Serializable
    public static final class Dto {
        public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
        private final String filename;
        private final String name;
        private final List<String> targets;

        public static final class Companion {
            private Companion() {
            }

            public final KSerializer<Dto> serializer() {
                return Dto.$serializer.INSTANCE;
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        /**
         * Bits 1, 2 and 4 of seenMask stand for name, filename and targets. For example, input
         * with name and targets but no filename gives mask 5; 5 & 7 is 5, not 7, so a
         * missing-field exception is thrown and no Dto is built.
         */
        public Dto(int seenMask, String name, String filename, List<String> targets, SerializationConstructorMarker marker) {
            // All three fields are required
            if (7 != (seenMask & 7)) {
                PluginExceptionsKt.throwMissingFieldException(seenMask, 7, $serializer.INSTANCE.getDescriptor());
            }
            this.name = name;
            this.filename = filename;
            this.targets = targets;
        }

        /**
         * All three elements are written every time, using the same indices that the deserializer
         * switches on and the descriptor's element order.
         */
        public static final void writeSelf(Dto self, CompositeEncoder output, SerialDescriptor serialDesc) {
            output.encodeStringElement(serialDesc, 0, self.name);
            output.encodeStringElement(serialDesc, 1, self.filename);
            output.encodeSerializableElement(serialDesc, 2, new ArrayListSerializer<>(StringSerializer.INSTANCE), self.targets);
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Dto)) {
                return false;
            }
            Dto dto = (Dto) obj;
            if (!Intrinsics.areEqual((Object) this.name, (Object) dto.name)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) this.filename, (Object) dto.filename)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) this.targets, (Object) dto.targets)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Combines the same three fields that equals compares, using the 31 multiplier, so
            // equal Dtos get equal hashes.
            return (((this.name.hashCode() * 31) + this.filename.hashCode()) * 31) + this.targets.hashCode();
        }

        public String toString() {
            return "Dto(name=" + this.name + ", filename=" + this.filename + ", targets=" + this.targets + ')';
        }

        public static final class $serializer implements GeneratedSerializer<Dto> {
            public static final $serializer INSTANCE = new $serializer();
            public static final SerialDescriptor descriptor;

            static {
                // The order of the elements here fixes indices 0, 1 and 2. The false flag marks
                // each element as required rather than optional.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.pelnoria.acei.AceiEngine.Dto", INSTANCE, 3);
                serialDescriptor.addElement("name", false);
                serialDescriptor.addElement("filename", false);
                serialDescriptor.addElement("targets", false);
                descriptor = serialDescriptor;
            }

            private $serializer() {
            }

            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @SuppressWarnings("unchecked")
            public Dto deserialize(Decoder decoder) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeDecoder composite = decoder.beginStructure(descriptor);
                String name;
                String filename;
                Object targets;
                // Bit mask of the elements that were read
                int seen;
                // The sequential path is taken when the decoder reports that it will supply every
                // element in index order. All three are then read once, and the mask is set to 7
                // without checking.
                if (composite.decodeSequentially()) {
                    name = composite.decodeStringElement(descriptor, 0);
                    filename = composite.decodeStringElement(descriptor, 1);
                    targets = composite.decodeSerializableElement(descriptor, 2, new ArrayListSerializer<>(StringSerializer.INSTANCE), null);
                    seen = 7;
                } else {
                    name = null;
                    filename = null;
                    targets = null;
                    seen = 0;
                    boolean reading = true;
                    while (reading) {
                        // Elements may arrive in any order. -1 ends the structure, and an index
                        // outside 0 to 2 aborts with UnknownFieldException.
                        int index = composite.decodeElementIndex(descriptor);
                        if (index == -1) {
                            reading = false;
                        } else if (index == 0) {
                            name = composite.decodeStringElement(descriptor, 0);
                            seen |= 1;
                        } else if (index == 1) {
                            filename = composite.decodeStringElement(descriptor, 1);
                            seen |= 2;
                        } else if (index == 2) {
                            // A repeated targets key passes the earlier list to the list
                            // serializer as its previous value.
                            targets = composite.decodeSerializableElement(descriptor, 2, new ArrayListSerializer<>(StringSerializer.INSTANCE), targets);
                            seen |= 4;
                        } else {
                            throw new UnknownFieldException(index);
                        }
                    }
                }
                // endStructure runs before the Dto is built, so a missing field is reported only
                // after the whole object has been consumed.
                composite.endStructure(descriptor);
                return new Dto(seen, name, filename, (List<String>) targets, null);
            }

            public KSerializer<?>[] childSerializers() {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                // The order matches the element indices: two strings, then a list of strings.
                return new KSerializer[]{stringSerializer, stringSerializer, new ArrayListSerializer<>(stringSerializer)};
            }

            public void serialize(Encoder encoder, Dto value) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(descriptor);
                Dto.writeSelf(value, output, descriptor);
                output.endStructure(descriptor);
            }

            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }
    }

    public AceiEngine(String packageName, int versionCode, String name, String filename) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.name = name;
        this.filename = filename;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AceiEngine)) {
            return false;
        }
        AceiEngine aceiEngine = (AceiEngine) obj;
        if (!Intrinsics.areEqual((Object) this.packageName, (Object) aceiEngine.packageName)) {
            return false;
        }
        if (this.versionCode != aceiEngine.versionCode) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.name, (Object) aceiEngine.name)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.filename, (Object) aceiEngine.filename)) {
            return false;
        }
        return true;
    }

    public final File getLibraryFile(App app) throws AceiException {
        try {
            // Flags 0 asks for no extra package data, and only nativeLibraryDir is used. The
            // returned File is not checked for existence, so a package without the library still
            // yields a path.
            return new File(WidgetContextKt.getContext(app).getPackageManager().getApplicationInfo(this.packageName, 0).nativeLibraryDir, this.filename);
        } catch (PackageManager.NameNotFoundException e) {
            // The original NameNotFoundException is kept as the cause, and the message names the
            // package that was looked up.
            throw new AceiException("ACEI engine package " + this.packageName + " not found: " + e.getMessage(), e);
        }
    }

    public final String getFilename() {
        return this.filename;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final int getVersionCode() {
        return this.versionCode;
    }

    public int hashCode() {
        // Hashes the same four fields that equals checks, with versionCode added as its int value.
        // For example, versions differing by 1 give hashes that differ by 31 times 31, which is
        // 961, modulo int overflow.
        return (((((this.packageName.hashCode() * 31) + this.versionCode) * 31) + this.name.hashCode()) * 31) + this.filename.hashCode();
    }

    public String toString() {
        return "AceiEngine(packageName=" + this.packageName + ", versionCode=" + this.versionCode + ", name=" + this.name + ", filename=" + this.filename + ')';
    }
}
