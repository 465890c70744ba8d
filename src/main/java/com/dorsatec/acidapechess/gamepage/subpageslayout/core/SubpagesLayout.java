/*
 * Records which subpage fills the bottom pane, which subpage (if any) is pinned in the top pane,
 * and whether the bottom one is maximized. apply replays that arrangement on a BoardSplitPage. The
 * constructor rejects a layout that is maximized and also has a top subpage. toDto and the
 * Dto-taking constructor convert to and from a mutable Dto. The Dto's nested $serializer encodes
 * it with kotlinx.serialization and hands both subpage fields to SubpageInfo.Dto's serializer.
 * Decoding records which of the three fields appeared in a bit mask, so missing fields take the
 * Dto defaults.
 */
package com.dorsatec.acidapechess.gamepage.subpageslayout.core;

import com.dorsatec.acidapechess.BoardSplitPage;
import com.dorsatec.acidapechess.PageManager;
import com.dorsatec.acidapechess.SubpageBase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

/**
 * stores how the subpages are currently organized
 *  - a layout without a top subpage shows only the bottom subpage, optionally maximized
 */
public final class SubpagesLayout {
    /**
     * Required: toDto, hashCode and apply all dereference it.
     */
    private final SubpageInfo bottomSubpage;
    /**
     * Null means the top pane has no pinned subpage.
     */
    private final SubpageInfo topSubpage;
    private final boolean maximized;

    /**
     * The fields are assigned before the check. Example: (top, bottom, true) throws
     * IllegalArgumentException, while (null, bottom, true) is accepted.
     */
    public SubpagesLayout(SubpageInfo topSubpage, SubpageInfo bottomSubpage, boolean maximized) {
        this.topSubpage = topSubpage;
        this.bottomSubpage = bottomSubpage;
        this.maximized = maximized;
        if (this.maximized && this.topSubpage != null) {
            throw new IllegalArgumentException("maximized is true and topSubpage is not null");
        }
    }

    /**
     * Resolves both subpages by id in the view's subpage pane, then picks one of three
     * arrangements. If a needed page is not found, that branch leaves the view unchanged.
     */
    public final void apply(BoardSplitPage v) {


        SubpageBase subpageTmp;
        SubpageBase topSubpageBase = null;

        // The top lookup runs only when a top subpage is recorded; otherwise topSubpageBase stays
        // null.
        if (this.topSubpage != null) {
            subpageTmp = v.getSubpagePane().findPageById(this.topSubpage.getId());
            topSubpageBase = subpageTmp;
        }

        subpageTmp = v.getSubpagePane().findPageById(this.bottomSubpage.getId());
        SubpageBase bottomSubpageBase = subpageTmp;

        // Maximized layouts never have a top subpage (the constructor enforces this), so only the
        // bottom page is needed here.
        if (this.topSubpage == null && this.maximized) {
            if (bottomSubpageBase != null) {
                v.maximizeSubpage(bottomSubpageBase);
            }
        } else if (this.topSubpage == null) {
            if (bottomSubpageBase != null) {
                v.getSubpagePane().setTopPaneVisible(false);
                v.getSubpagePane().showPage(bottomSubpageBase, PageManager.PageNavigationSource.USER);
            }
        } else if (topSubpageBase != null && bottomSubpageBase != null) {
            v.getSubpagePane().pinPage(topSubpageBase);
            v.getSubpagePane().showPage(bottomSubpageBase, PageManager.PageNavigationSource.USER);
        }

    }

    public final SubpageInfo getBottomSubpage() {
        return this.bottomSubpage;
    }

    public final boolean getMaximized() {
        return this.maximized;
    }

    public final SubpageInfo getTopSubpage() {
        return this.topSubpage;
    }

    /**
     * The top subpage is converted only when present, leaving the Dto's null default; the bottom
     * one is always converted.
     */
    public final Dto toDto() {
        Dto dto = new Dto();

        dto.setTopSubpage((topSubpage != null) ? topSubpage.toDto() : null);

        dto.setBottomSubpage(bottomSubpage.toDto());
        dto.setMaximized(maximized);
        return dto;
    }

    /**
     * Goes through the main constructor, so a decoded Dto that is maximized and also has a top
     * subpage throws IllegalArgumentException. A Dto with no bottom element yields a SubpageInfo
     * whose id and name are "".
     */
    public SubpagesLayout(Dto dto) {
        this((dto.getTopSubpage() != null) ? new SubpageInfo(dto.getTopSubpage()) : null, new SubpageInfo(dto.getBottomSubpage()), dto.getMaximized());
    }

    /**
     * Layouts are equal when both subpages match by SubpageInfo.equals and the maximized flags
     * agree.
     */
    public boolean equals(Object other) {
        if (SubpagesLayout.this == other) {
            return true;
        } else if (!(other instanceof SubpagesLayout)) {
            return false;
        } else {
            SubpagesLayout layout = (SubpagesLayout) other;
            if (!Intrinsics.areEqual(this.topSubpage, layout.topSubpage)) {
                return false;
            } else if (!Intrinsics.areEqual(this.bottomSubpage, layout.bottomSubpage)) {
                return false;
            } else {
                return this.maximized == layout.maximized;
            }
        }
    }

    /**
     * A missing top counts as 0 and maximized counts as 1 or 0. Example: top null, bottom hash b
     * and maximized true give (0 * 31 + b) * 31 + 1 = 31b + 1.
     */
    public int hashCode() {
        int topHash = (this.topSubpage == null ? 0 : this.topSubpage.hashCode());
        int bottomHash = this.bottomSubpage.hashCode();
        int maximizedHash = this.maximized ? 1 : 0;

        return ((topHash * 31 + bottomHash) * 31 + maximizedHash);
    }

    /**
     * Includes the nested SubpageInfo text, for example SubpagesLayout(topSubpage=null,
     * bottomSubpage=SubpageInfo(id=a, genericName=b), maximized=false).
     */
    public java.lang.String toString() {
        return "SubpagesLayout(topSubpage=" + this.topSubpage + ", bottomSubpage=" + this.bottomSubpage + ", maximized=" + this.maximized + ')';
    }


    /**
     * Mutable counterpart used for encoding. Defaults: no top subpage, an empty bottom
     * SubpageInfo.Dto, and maximized false.
     */
    @Serializable
    public static final class Dto {
        public static final Companion Companion = new Companion(null);

        private SubpageInfo.Dto topSubpage;
        /**
         * Both constructors give it a non-null value, so serialize and SubpagesLayout(Dto) can
         * rely on it.
         */
        private SubpageInfo.Dto bottomSubpage;
        private boolean maximized;

        /**
         * Indices 0..2 follow descriptor order. Without default encoding, the top element is
         * written only when non-null and maximized only when true. The bottom element is checked
         * against a freshly built empty SubpageInfo.Dto.
         */
        public static final void writeSelf(Dto self, CompositeEncoder output, SerialDescriptor serialDesc) {

            // default values are only written when the format asks for them
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.topSubpage != null) {
                // The nullable variant is required because element 0 may hold null.
                output.encodeNullableSerializableElement(serialDesc, 0, SubpageInfo.Dto.$serializer.INSTANCE, self.topSubpage);
            }

            if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.bottomSubpage, new SubpageInfo.Dto())) {
                output.encodeSerializableElement(serialDesc, 1, SubpageInfo.Dto.$serializer.INSTANCE, self.bottomSubpage);
            }

                // Both branches end the method, so maximized is the last element written.
                if (output.shouldEncodeElementDefault(serialDesc, 2) || self.maximized) {
                    output.encodeBooleanElement(serialDesc, 2, self.maximized);
                    return;
                }
                return;

        }

        public final SubpageInfo.Dto getBottomSubpage() {
            return this.bottomSubpage;
        }

        public final boolean getMaximized() {
            return this.maximized;
        }

        public final SubpageInfo.Dto getTopSubpage() {
            return this.topSubpage;
        }

        public final void setBottomSubpage(SubpageInfo.Dto bottomSubpage) {
            this.bottomSubpage = bottomSubpage;
        }

        public final void setMaximized(boolean maximized) {
            this.maximized = maximized;
        }

        public final void setTopSubpage(SubpageInfo.Dto topSubpage) {
            this.topSubpage = topSubpage;
        }

        // each bit of seen1 marks a field that was present in the input
        public Dto(int seen1, SubpageInfo.Dto topSubpage, SubpageInfo.Dto bottomSubpage, boolean maximized, SerializationConstructorMarker serializationConstructorMarker) {
            super();
            if ((seen1 & 0) != 0) {
                PluginExceptionsKt.throwMissingFieldException(seen1, 0, SubpagesLayout.Dto.$serializer.INSTANCE.getDescriptor());
            }

            // Bit 1 stands for topSubpage, bit 2 for bottomSubpage and bit 4 for maximized.
            // Example: seen1 = 6 keeps the decoded bottom and maximized and sets top to null.
            if ((seen1 & 1) == 0) {
                this.topSubpage = null;
            } else {
                this.topSubpage = topSubpage;
            }

            // A missing bottom element becomes a fresh empty SubpageInfo.Dto rather than null.
            if ((seen1 & 2) == 0) {
                this.bottomSubpage = new SubpageInfo.Dto();
            } else {
                this.bottomSubpage = bottomSubpage;
            }

            if ((seen1 & 4) == 0) {
                this.maximized = false;
            } else {
                this.maximized = maximized;
            }

         }

        /**
         * Sets bottomSubpage here as well, so toDto and hand-built Dtos also start with a non-null
         * bottom subpage.
         */
        public Dto() {
            this.bottomSubpage = new SubpageInfo.Dto();
        }

        public static final class Companion {
            private Companion() {
            }

            /**
             * Returns the shared serializer instance set up in the static block.
             */
            public final KSerializer<SubpagesLayout.Dto> serializer() {
                return SubpagesLayout.Dto.$serializer.INSTANCE;
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public static final class $serializer implements GeneratedSerializer<SubpagesLayout.Dto> {
            public static final SubpagesLayout.Dto.$serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            private $serializer() {
            }

            /**
             * The top element is wrapped as nullable to match how it is written and read; the
             * bottom and maximized elements are not.
             */
            public KSerializer<?>[] childSerializers() {
                return new KSerializer[]{BuiltinSerializersKt.getNullable(SubpageInfo.Dto.$serializer.INSTANCE), SubpageInfo.Dto.$serializer.INSTANCE, BooleanSerializer.INSTANCE};
            }

            public SubpagesLayout.Dto deserialize(Decoder decoder) {
                SerialDescriptor desc = descriptor;
                CompositeDecoder input = decoder.beginStructure(desc);
                SubpageInfo.Dto bottom;
                SubpageInfo.Dto top;
                boolean maximized;
                int seen1;

                // Sequential decoding reads all three elements in order, so every bit is set
                // (seen1 = 7).
                if (input.decodeSequentially()) {
                    top = input.decodeNullableSerializableElement(desc, 0, SubpageInfo.Dto.$serializer.INSTANCE, null);
                    bottom = input.decodeSerializableElement(desc, 1, SubpageInfo.Dto.$serializer.INSTANCE, null);
                    maximized = input.decodeBooleanElement(desc, 2);
                    seen1 = 7;
                } else {
                    // Locals start at values the marker constructor overrides for any element
                    // whose bit stays clear.
                    top = null;
                    bottom = null;
                    maximized = false;
                    seen1 = 0;
                    boolean decoding = true;

                    while (decoding) {
                        int index = input.decodeElementIndex(desc);
                        switch (index) {
                            case -1:
                                decoding = false;
                                break;
                            case 0:
                                // The current value is passed as the previous one in case the same
                                // element appears more than once in the input.
                                top = input.decodeNullableSerializableElement(desc, 0, SubpageInfo.Dto.$serializer.INSTANCE, top);
                                seen1 |= 1;
                                break;
                            case 1:
                                bottom = input.decodeSerializableElement(desc, 1, SubpageInfo.Dto.$serializer.INSTANCE, bottom);
                                seen1 |= 2;
                                break;
                            case 2:
                                maximized = input.decodeBooleanElement(desc, 2);
                                seen1 |= 4;
                                break;
                            // An index outside 0..2 stops decoding with UnknownFieldException.
                            default:
                                throw new UnknownFieldException(index);
                        }
                    }
                }

                // Closes the structure before the bit mask and values are turned into a Dto.
                input.endStructure(desc);
                return new SubpagesLayout.Dto(seen1, top, bottom, maximized, null);
            }

            /**
             * Opens the structure, lets writeSelf choose the elements, then closes it.
             */
            public void serialize(Encoder encoder, SubpagesLayout.Dto payload) {
                SerialDescriptor desc = getDescriptor();
                CompositeEncoder output = encoder.beginStructure(desc);

                SubpagesLayout.Dto.writeSelf(payload, output, desc);
                output.endStructure(desc);
            }

            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            static {
                // INSTANCE is assigned before the descriptor is built because the descriptor takes
                // the serializer as an argument. All three elements are marked optional, matching
                // the Dto defaults.
                $serializer serializer = new SubpagesLayout.Dto.$serializer();
                INSTANCE = serializer;
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayout.Dto", serializer, 3);
                serialDescriptor.addElement("topSubpage", true);
                serialDescriptor.addElement("bottomSubpage", true);
                serialDescriptor.addElement("maximized", true);
                descriptor = serialDescriptor;
            }
        }
    }
}
