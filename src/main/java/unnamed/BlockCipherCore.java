/*
 * Evaluates one fixed, branch-free Boolean circuit over the numbered words of a shared
 * BitsliceState, using only AND, OR, XOR and AND-NOT, so each bit position of the words is an
 * independent lane computed in parallel. BlockCipherCore keeps a reference to a single state
 * object, and processBlock rewrites that object's words in place in one fixed sequence. Many words
 * are scratch: they are overwritten and reused for unrelated terms. Others build up results by XOR
 * with their previous value, and later steps read those updated words. The order of statements
 * therefore is the data flow, and results stay in the state object.
 */
package unnamed;

/**
 * The only field is the state reference. Each call both reads and rewrites words of that state:
 * for example, w28 is XORed into w115 near the start and w28 itself is rewritten later. The
 * outcome of a call therefore depends on every earlier call made on the same object.
 */
final class BlockCipherCore implements BlockTransform {

    /**
     * The one object whose numbered words are both the inputs and the outputs of the circuit;
     * every assignment in processBlock writes directly into it.
     */
    private BitsliceState state;

    /**
     * Stores the reference as given, so this instance and any other holder of the same
     * BitsliceState see each other's updates. A null argument is accepted here and only fails,
     * with a NullPointerException, when processBlock first dereferences it.
     */
    BlockCipherCore(BitsliceState state) {
        this.state = state;
    }

    /**
     * Evaluates one stage of the bitsliced circuit on the shared state words.
     * The byte arrays are not read or written by this stage.
     */
    @Override
    public final void processBlock(byte[] input, byte[] output) {
        // These four words are combinations of w63 and w47. w82 = w47 & ~(w47 & ~w63) reduces to
        // w47 & w63. For lanes w63=1100 and w47=1010 this gives w125=1000, w105=0010, w82=1000 and
        // w96=1110. None of the four is touched again until it is combined with the updated w55.
        state.w125 = state.w63 & state.w47;
        state.w105 = state.w47 & (~state.w63);
        state.w82 = state.w47 & (~state.w105);
        state.w96 = state.w63 | state.w47;
        // w115 first takes in w28, which is only rewritten much later in this method. A second
        // call therefore starts from the w28 that the first call left behind.
        state.w115 = state.w115 ^ state.w28;
        state.w107 = state.w115 ^ state.w107;
        state.w89 = state.w107 ^ state.w89;
        // The AND-NOT clears every lane where w20 is 1. In those lanes the next XOR leaves w89
        // equal to w79 alone before it is folded into w65.
        state.w89 = state.w89 & (~state.w20);
        state.w89 = state.w79 ^ state.w89;
        // w65 accumulates: the XOR keeps its earlier bits and flips only the lanes where w89 is 1.
        // The updated w65 is what the w19 and w57 combinations below read.
        state.w65 = state.w89 ^ state.w65;
        // A chain of XORs carries w115 through w101, w149 and w88 into w43. Each step also leaves
        // its partial sum in the word it overwrites.
        state.w101 = state.w115 ^ state.w101;
        state.w149 = state.w101 ^ state.w149;
        state.w88 = state.w149 ^ state.w88;
        state.w43 = state.w88 ^ state.w43;
        // w88 is reused as soon as its XOR term has reached w43. It now holds the lanes of the new
        // w43 where w67 is 0.
        state.w88 = state.w43 & (~state.w67);
        // From here each term masks a word by w27 or by its complement and then XORs in a partner
        // word. The results are gated by w51 and by w73 before reaching w66.
        state.w92 = state.w27 & (~state.w92);
        state.w92 = state.w106 ^ state.w92;
        state.w106 = state.w152 & (~state.w27);
        state.w106 = state.w95 ^ state.w106;
        // The AND with w51 zeroes w106 in every lane where w51 is 0. Only lanes selected by w51
        // carry this term into the later XOR with the w154 term.
        state.w106 = state.w51 & state.w106;
        state.w142 = state.w27 & (~state.w142);
        state.w142 = state.w147 ^ state.w142;
        // For w27=1100, w95=1010 and w91=0110, the masked value is 1000 and w95 becomes 1000 ^
        // 0110 = 1110.
        state.w95 = state.w27 & state.w95;
        state.w95 = state.w91 ^ state.w95;
        state.w95 = state.w51 & state.w95;
        state.w143 = state.w27 & state.w143;
        state.w143 = state.w97 ^ state.w143;
        state.w95 = state.w143 ^ state.w95;
        // w143 has to take the OR before the next line narrows w95, because both read the same
        // w95. With w73=1100 and w95=1010, w143 becomes 1110 and then w95 becomes 1000.
        state.w143 = state.w73 | state.w95;
        state.w95 = state.w73 & state.w95;
        state.w154 = state.w27 & (~state.w154);
        state.w154 = state.w153 ^ state.w154;
        state.w106 = state.w154 ^ state.w106;
        // Overwriting w154 is possible here because its previous value has already been XORed into
        // w106.
        state.w154 = state.w27 & (~state.w150);
        state.w154 = state.w141 ^ state.w154;
        state.w154 = state.w51 & (~state.w154);
        state.w154 = state.w92 ^ state.w154;
        state.w92 = state.w154 & (~state.w73);
        state.w92 = state.w106 ^ state.w92;
        state.w66 = state.w92 ^ state.w66;
        // w92 first carries w66 ^ w20 into w102 and is then reused for w66 | w20. Swapping these
        // two lines would feed the OR into w102 instead.
        state.w92 = state.w66 ^ state.w20;
        state.w102 = state.w92 ^ state.w102;
        state.w92 = state.w66 | state.w20;
        state.w141 = state.w58 & (~state.w92);
        state.w141 = state.w42 & (~state.w141);
        state.w141 = state.w84 ^ state.w141;
        // The combinations below all depend on the freshly updated w66 together with w20, w58, w42
        // and w74. They end in the folds into w19, w31, w17 and w37.
        state.w153 = state.w66 ^ state.w58;
        state.w97 = state.w20 & (~state.w66);
        state.w91 = state.w97 & (~state.w42);
        state.w91 = state.w74 & state.w91;
        state.w86 = state.w97 ^ state.w86;
        state.w147 = state.w58 & state.w97;
        state.w149 = state.w58 & (~state.w97);
        state.w133 = state.w149 ^ state.w133;
        state.w133 = state.w74 & (~state.w133);
        state.w133 = state.w141 ^ state.w133;
        // w141 and w97 receive the same conjunction. w141 is rebuilt on the following lines, while
        // w97 keeps this value until it is XORed with w92.
        state.w141 = state.w58 & state.w97;
        state.w97 = state.w58 & state.w97;
        state.w149 = state.w66 & state.w20;
        state.w141 = state.w149 ^ state.w141;
        state.w141 = state.w141 & (~state.w42);
        state.w101 = state.w58 & state.w149;
        state.w101 = state.w92 ^ state.w101;
        state.w101 = state.w42 | state.w101;
        state.w101 = state.w84 ^ state.w101;
        state.w149 = state.w58 & state.w149;
        state.w149 = state.w66 ^ state.w149;
        state.w149 = state.w42 | state.w149;
        state.w149 = state.w148 ^ state.w149;
        state.w149 = state.w74 & (~state.w149);
        state.w122 = state.w66 ^ state.w122;
        state.w148 = state.w122 & (~state.w42);
        state.w148 = state.w74 & state.w148;
        state.w84 = state.w122 & (~state.w42);
        // w92 is reused as w66 & ~w20, and OR-ing it with w20 gives the same bits as w66 | w20.
        // With w66=1100 and w20=1010, w92 becomes 0100 and w115 becomes 1110.
        state.w92 = state.w66 & (~state.w20);
        state.w115 = state.w20 | state.w92;
        state.w147 = state.w115 ^ state.w147;
        state.w84 = state.w147 ^ state.w84;
        state.w84 = state.w74 & state.w84;
        state.w84 = state.w101 ^ state.w84;
        state.w101 = state.w115 & (~state.w42);
        state.w101 = state.w153 ^ state.w101;
        state.w149 = state.w101 ^ state.w149;
        state.w93 = state.w115 ^ state.w93;
        state.w93 = state.w74 & (~state.w93);
        state.w93 = state.w86 ^ state.w93;
        // The AND-NOT keeps only the lanes of the term where w50 is 0. The result waits in w93
        // until the w122 term is ready, and both then go into w37.
        state.w93 = state.w50 & (~state.w93);
        state.w115 = state.w58 & state.w115;
        state.w115 = state.w42 & state.w115;
        state.w115 = state.w153 ^ state.w115;
        state.w91 = state.w115 ^ state.w91;
        state.w91 = state.w50 & state.w91;
        state.w91 = state.w133 ^ state.w91;
        // w19 takes the accumulated term here. From then on it is only read, never assigned, so
        // every later use sees this value.
        state.w19 = state.w91 ^ state.w19;
        // These six words are the basic combinations of w65 and w19, kept for the w57 stage much
        // further down. With w65=1100 and w19=1010 they are w91=0100, w133=1110, w115=0100,
        // w153=0110, w86=1000 and w101=0010.
        state.w91 = state.w65 & (~state.w19);
        state.w133 = state.w19 | state.w65;
        state.w115 = state.w133 & (~state.w19);
        state.w153 = state.w65 ^ state.w19;
        state.w86 = state.w65 & state.w19;
        state.w101 = state.w19 & (~state.w86);
        state.w147 = state.w43 & (~state.w19);
        state.w89 = state.w19 | state.w43;
        state.w79 = state.w43 & (~state.w19);
        // w92 still holds w66 & ~w20 here. No line between its assignment and this one writes it.
        state.w107 = state.w58 & (~state.w92);
        state.w141 = state.w107 ^ state.w141;
        state.w108 = state.w141 ^ state.w108;
        state.w108 = state.w50 & (~state.w108);
        state.w108 = state.w149 ^ state.w108;
        // After this fold w31 is only read by the w23 and w15 combinations near the end of the
        // method.
        state.w31 = state.w108 ^ state.w31;
        state.w97 = state.w92 ^ state.w97;
        state.w97 = state.w42 & state.w97;
        state.w97 = state.w122 ^ state.w97;
        state.w148 = state.w97 ^ state.w148;
        state.w148 = state.w50 & (~state.w148);
        state.w148 = state.w84 ^ state.w148;
        state.w17 = state.w148 ^ state.w17;
        // w148, w84 and w97 capture w17 & ~w49 (twice) and w17 & w49 while w17 has just been
        // updated. None of them is written again until the w71 stage folds each one into a
        // different result.
        state.w148 = state.w17 & (~state.w49);
        state.w84 = state.w17 & (~state.w49);
        state.w97 = state.w17 & state.w49;
        // Together these two lines compute w92 & ~w58. With w58=1100 and w92=1010, the AND gives
        // 1000 and the XOR leaves 0010. The result is then gated by w42 and w74.
        state.w122 = state.w58 & state.w92;
        state.w122 = state.w92 ^ state.w122;
        state.w122 = state.w42 & state.w122;
        state.w122 = state.w74 & (~state.w122);
        state.w122 = state.w102 ^ state.w122;
        state.w93 = state.w122 ^ state.w93;
        // w37 is updated here and later serves as a gate in the w53 and w29 blocks.
        state.w37 = state.w93 ^ state.w37;
        // This mirrors the term folded into w66. That one used w154 & ~w73; this one uses w73 &
        // ~w154. Each is XORed with the same w106, which has not changed in between, and the
        // result goes into w76.
        state.w154 = state.w73 & (~state.w154);
        state.w154 = state.w106 ^ state.w154;
        state.w76 = state.w154 ^ state.w76;
        state.w154 = state.w52 & state.w76;
        state.w106 = state.w68 & (~state.w76);
        state.w93 = state.w52 & state.w106;
        state.w93 = state.w93 & (~state.w44);
        // In lanes where w76 is 1, w151 reduces to w94 and w136 to its old bits XOR w94. Where w76
        // is 0 the roles swap. Both lines must read w94 before it is reassigned below.
        state.w151 = state.w151 & (~state.w76);
        state.w151 = state.w94 ^ state.w151;
        state.w136 = state.w136 & state.w76;
        state.w136 = state.w94 ^ state.w136;
        state.w94 = state.w68 ^ state.w76;
        state.w119 = state.w94 ^ state.w119;
        state.w122 = state.w44 & (~state.w119);
        // Three copies of w52 & w94 are made because each is combined with a different word. w108
        // is used at once, w102 after w103 exists, and w92 in the w141 terms.
        state.w102 = state.w52 & state.w94;
        state.w92 = state.w52 & state.w94;
        state.w108 = state.w52 & state.w94;
        state.w108 = state.w106 ^ state.w108;
        state.w108 = state.w108 & state.w44;
        state.w108 = state.w112 ^ state.w108;
        state.w108 = state.w14 & (~state.w108);
        state.w94 = state.w52 & (~state.w94);
        state.w94 = state.w68 ^ state.w94;
        state.w122 = state.w94 ^ state.w122;
        state.w112 = state.w52 & (~state.w76);
        state.w112 = state.w76 ^ state.w112;
        state.w98 = state.w76 & (~state.w98);
        state.w98 = state.w99 ^ state.w98;
        state.w109 = state.w76 & (~state.w109);
        state.w109 = state.w103 ^ state.w109;
        state.w109 = state.w14 & state.w109;
        state.w109 = state.w136 ^ state.w109;
        // w45 is a fold target. It is read back only after w29 is known, as a gate on the terms
        // that reach w42, w46, w68 and w64.
        state.w45 = state.w109 ^ state.w45;
        state.w124 = state.w124 & (~state.w76);
        state.w124 = state.w103 ^ state.w124;
        state.w124 = state.w14 & state.w124;
        state.w124 = state.w151 ^ state.w124;
        state.w41 = state.w124 ^ state.w41;
        // These two use the new w41. w101 is still w19 & ~w65, and w49 is only read in this
        // method. w124 and w151 then stay unchanged until the w57 and w71 stages use them.
        state.w124 = state.w41 | state.w101;
        state.w151 = state.w41 | state.w49;
        // w103 = w76 | w68 is the base for several later terms, so it must not be overwritten
        // until the w141 term consumes it.
        state.w103 = state.w76 | state.w68;
        state.w117 = state.w103 ^ state.w117;
        state.w100 = state.w117 ^ state.w100;
        state.w93 = state.w117 ^ state.w93;
        state.w93 = state.w14 & state.w93;
        state.w117 = state.w52 & state.w103;
        state.w117 = state.w106 ^ state.w117;
        state.w109 = state.w117 & state.w44;
        state.w102 = state.w103 ^ state.w102;
        state.w102 = state.w44 & (~state.w102);
        state.w102 = state.w94 ^ state.w102;
        state.w102 = state.w14 & (~state.w102);
        state.w102 = state.w122 ^ state.w102;
        // Lanes where w60 is 1 are cleared here. The w60 read is its incoming value, because w60
        // is only rewritten by the w57 stage.
        state.w102 = state.w102 & (~state.w60);
        // This equals w68 & ~w76. For w76=1100 and w68=1010, w103 is 1110 and w122 is 0010.
        state.w122 = state.w103 & (~state.w76);
        state.w136 = state.w52 & (~state.w122);
        state.w136 = state.w44 & (~state.w136);
        state.w99 = state.w52 & (~state.w122);
        state.w99 = state.w106 ^ state.w99;
        state.w99 = state.w99 & (~state.w44);
        state.w99 = state.w117 ^ state.w99;
        state.w99 = state.w14 & (~state.w99);
        state.w85 = state.w122 ^ state.w85;
        state.w85 = state.w44 | state.w85;
        state.w85 = state.w119 ^ state.w85;
        // w117 and w119 both receive w52 & w119. w119 continues at once, while the w117 copy waits
        // for the w107 XOR.
        state.w119 = state.w76 & (~state.w68);
        state.w117 = state.w52 & state.w119;
        state.w119 = state.w52 & state.w119;
        state.w119 = state.w122 ^ state.w119;
        state.w119 = state.w44 & (~state.w119);
        state.w119 = state.w94 ^ state.w119;
        state.w119 = state.w14 & state.w119;
        state.w119 = state.w85 ^ state.w119;
        state.w102 = state.w119 ^ state.w102;
        // w73 is folded here. The earlier masks by w73 used its incoming value; the w57 stage
        // below reads this updated word.
        state.w73 = state.w102 ^ state.w73;
        state.w144 = state.w76 & (~state.w144);
        state.w144 = state.w123 ^ state.w144;
        state.w144 = state.w14 & (~state.w144);
        state.w144 = state.w98 ^ state.w144;
        // w27 has not been assigned yet at this point, so this XOR uses its incoming value. It is
        // reused as scratch only from the w48 stage on.
        state.w144 = state.w144 ^ state.w27;
        state.w83 = state.w83 & state.w76;
        state.w83 = state.w80 ^ state.w83;
        state.w83 = state.w14 & (~state.w83);
        // w80 keeps w52 & w76 for the w141 terms further on, where it is XORed and ORed with w44.
        state.w80 = state.w52 & state.w76;
        state.w130 = state.w76 & (~state.w130);
        state.w130 = state.w128 ^ state.w130;
        state.w83 = state.w130 ^ state.w83;
        // w55 is final from here. The lines below combine it with w63, w47, w146, w90 and w105,
        // all computed earlier.
        state.w55 = state.w83 ^ state.w55;
        state.w83 = state.w55 | state.w90;
        state.w83 = state.w63 ^ state.w83;
        state.w96 = state.w55 | state.w96;
        state.w96 = state.w146 ^ state.w96;
        state.w130 = state.w47 & (~state.w55);
        state.w130 = state.w125 ^ state.w130;
        state.w128 = state.w55 | state.w105;
        state.w128 = state.w146 ^ state.w128;
        state.w98 = state.w146 & (~state.w55);
        state.w98 = state.w82 ^ state.w98;
        // Together these give w55 & ~w63. With w55=1100 and w63=1010, the OR is 1110 and the XOR
        // leaves 0100.
        state.w82 = state.w55 | state.w63;
        state.w82 = state.w63 ^ state.w82;
        state.w123 = state.w90 & (~state.w55);
        state.w102 = state.w146 ^ state.w55;
        state.w119 = state.w63 & (~state.w55);
        state.w119 = state.w125 ^ state.w119;
        state.w125 = state.w105 & (~state.w55);
        state.w85 = state.w47 & (~state.w55);
        state.w94 = state.w55 | state.w146;
        // Together these give w63 & w55. With the same inputs, w63 & ~w55 is 0010 and XOR with w63
        // leaves 1000.
        state.w122 = state.w63 & (~state.w55);
        state.w122 = state.w63 ^ state.w122;
        state.w90 = state.w90 & (~state.w55);
        state.w90 = state.w146 ^ state.w90;
        // w146 is rebuilt only after every combination above has read its old value.
        state.w146 = state.w47 & (~state.w55);
        state.w146 = state.w63 ^ state.w146;
        state.w106 = state.w63 & (~state.w55);
        state.w149 = state.w55 | state.w47;
        // w107 works out to w76 & ~w68, since w141 is w68 & w76.
        state.w141 = state.w68 & state.w76;
        state.w107 = state.w76 & (~state.w141);
        state.w140 = state.w107 ^ state.w140;
        state.w140 = state.w44 & (~state.w140);
        state.w140 = state.w154 ^ state.w140;
        state.w140 = state.w14 & state.w140;
        state.w117 = state.w107 ^ state.w117;
        state.w136 = state.w117 ^ state.w136;
        state.w136 = state.w14 & (~state.w136);
        state.w117 = state.w141 & state.w44;
        state.w117 = state.w92 ^ state.w117;
        state.w117 = state.w14 & state.w117;
        state.w117 = state.w100 ^ state.w117;
        // OR with w60 sets those lanes to 1. This is opposite to the earlier AND-NOT by w60, which
        // cleared its lanes from w102.
        state.w117 = state.w60 | state.w117;
        state.w80 = state.w141 ^ state.w80;
        state.w80 = state.w44 | state.w80;
        state.w100 = state.w141 ^ state.w52;
        state.w80 = state.w100 ^ state.w80;
        state.w108 = state.w80 ^ state.w108;
        state.w108 = state.w60 | state.w108;
        // w100 becomes w141 ^ w52 ^ w44 over two steps. The first step's value has already been
        // used for w80.
        state.w100 = state.w100 ^ state.w44;
        state.w93 = state.w100 ^ state.w93;
        state.w117 = state.w93 ^ state.w117;
        state.w75 = state.w117 ^ state.w75;
        state.w117 = state.w141 & (~state.w44);
        state.w141 = state.w52 & state.w141;
        state.w141 = state.w103 ^ state.w141;
        state.w117 = state.w141 ^ state.w117;
        state.w99 = state.w117 ^ state.w99;
        state.w108 = state.w99 ^ state.w108;
        state.w25 = state.w108 ^ state.w25;
        state.w109 = state.w141 ^ state.w109;
        state.w136 = state.w109 ^ state.w136;
        state.w109 = state.w44 & (~state.w76);
        state.w109 = state.w112 ^ state.w109;
        state.w140 = state.w109 ^ state.w140;
        state.w140 = state.w140 & (~state.w60);
        state.w140 = state.w136 ^ state.w140;
        state.w23 = state.w140 ^ state.w23;
        // w140 and w109 both hold w31 | w23. Each waits for a different partner: w109 for w39 and
        // w140 for w120.
        state.w140 = state.w31 | state.w23;
        state.w136 = state.w23 & (~state.w31);
        state.w109 = state.w31 | state.w23;
        // w27 is still its incoming value here and acts once more as a per-lane selector. The
        // w51-gated term ends up in w48 through w95.
        state.w152 = state.w27 & state.w152;
        state.w152 = state.w150 ^ state.w152;
        state.w152 = state.w51 & (~state.w152);
        state.w152 = state.w142 ^ state.w152;
        state.w95 = state.w152 ^ state.w95;
        state.w48 = state.w95 ^ state.w48;
        // w95 starts as w48 ^ w24 and is used in that form until it is XORed with w70 below.
        state.w95 = state.w48 ^ state.w24;
        state.w142 = state.w70 & state.w95;
        state.w150 = state.w95 | state.w16;
        // (w70 & ~w95) ^ w95 equals w70 | w95, which is then cleared where w16 is 1. With
        // w70=1100, w95=1010 and w16=0011, the steps give 0100, 1110 and 1100.
        state.w27 = state.w70 & (~state.w95);
        state.w27 = state.w95 ^ state.w27;
        state.w27 = state.w27 & (~state.w16);
        state.w112 = state.w70 & state.w95;
        state.w112 = state.w24 ^ state.w112;
        state.w112 = state.w112 & state.w40;
        state.w95 = state.w95 ^ state.w70;
        // w141 first holds w24 & ~w48. After its uses it is reassigned to w48 & ~w24, so each form
        // feeds only the lines directly after it.
        state.w141 = state.w24 & (~state.w48);
        state.w108 = state.w70 & state.w141;
        state.w108 = state.w24 ^ state.w108;
        state.w108 = state.w16 | state.w108;
        state.w99 = state.w70 & state.w141;
        state.w99 = state.w99 & (~state.w16);
        state.w142 = state.w141 ^ state.w142;
        state.w142 = state.w142 & (~state.w16);
        state.w141 = state.w48 & (~state.w24);
        state.w117 = state.w70 & state.w141;
        state.w103 = state.w16 & state.w117;
        state.w103 = state.w117 ^ state.w103;
        state.w103 = state.w40 & (~state.w103);
        state.w99 = state.w117 ^ state.w99;
        state.w99 = state.w99 & state.w40;
        state.w93 = state.w70 & state.w141;
        state.w141 = state.w70 & state.w141;
        state.w100 = state.w70 & (~state.w48);
        // w80 = w48 | w24, so w107 on the following lines becomes w48 & ~w24.
        state.w80 = state.w48 | state.w24;
        state.w92 = state.w70 & state.w80;
        state.w108 = state.w92 ^ state.w108;
        state.w92 = state.w70 & (~state.w80);
        state.w107 = state.w16 | state.w92;
        state.w107 = state.w95 ^ state.w107;
        state.w99 = state.w107 ^ state.w99;
        state.w107 = state.w80 & (~state.w24);
        state.w93 = state.w107 ^ state.w93;
        state.w142 = state.w93 ^ state.w142;
        state.w142 = state.w40 & (~state.w142);
        state.w142 = state.w108 ^ state.w142;
        state.w100 = state.w107 ^ state.w100;
        state.w100 = state.w16 & (~state.w100);
        state.w158 = state.w48 & state.w158;
        state.w158 = state.w156 ^ state.w158;
        state.w35 = state.w158 ^ state.w35;
        // After w35 is folded, these lines form combinations of w35, w43 and w19 for w147, w89 and
        // the w129 to w145 group.
        state.w158 = state.w35 & (~state.w43);
        state.w156 = state.w158 & (~state.w19);
        state.w158 = state.w158 ^ state.w19;
        state.w108 = state.w43 & state.w35;
        state.w93 = state.w35 & (~state.w108);
        state.w147 = state.w93 ^ state.w147;
        state.w93 = state.w108 ^ state.w19;
        state.w154 = state.w108 & (~state.w19);
        state.w154 = state.w108 ^ state.w154;
        state.w108 = state.w19 | state.w35;
        state.w108 = state.w43 ^ state.w108;
        state.w132 = state.w43 & (~state.w35);
        state.w156 = state.w132 ^ state.w156;
        // Together these give w35 & w19. With w35=1100 and w19=1010, the AND-NOT is 0100 and the
        // XOR leaves 1000.
        state.w132 = state.w35 & (~state.w19);
        state.w132 = state.w35 ^ state.w132;
        state.w121 = state.w43 ^ state.w35;
        state.w129 = state.w121 & (~state.w19);
        state.w127 = state.w35 | state.w43;
        // w89 still holds w19 | w43 from the w19 stage. It now also takes in w35 | w43.
        state.w89 = state.w127 ^ state.w89;
        state.w131 = state.w127 & (~state.w19);
        state.w131 = state.w35 ^ state.w131;
        state.w129 = state.w127 ^ state.w129;
        state.w127 = state.w19 | state.w35;
        state.w145 = state.w19 | state.w35;
        state.w145 = state.w121 ^ state.w145;
        state.w121 = state.w70 & (~state.w48);
        state.w121 = state.w48 ^ state.w121;
        state.w100 = state.w121 ^ state.w100;
        state.w126 = state.w16 & state.w121;
        state.w126 = state.w121 ^ state.w126;
        state.w121 = state.w121 | state.w16;
        state.w121 = state.w92 ^ state.w121;
        state.w121 = state.w40 & (~state.w121);
        state.w121 = state.w100 ^ state.w121;
        // w32 gates the term into w39 using its incoming value. w32 is only overwritten in the w59
        // stage.
        state.w121 = state.w32 & state.w121;
        state.w121 = state.w142 ^ state.w121;
        state.w39 = state.w121 ^ state.w39;
        state.w109 = state.w39 | state.w109;
        state.w81 = state.w48 & (~state.w81);
        state.w81 = state.w139 ^ state.w81;
        state.w21 = state.w81 ^ state.w21;
        // w139 becomes w81 & w67. With w43=1100, w21=1010 and w67=1100, w81 is 1000, the AND-NOT
        // gives 0000 and the XOR gives 1000.
        state.w81 = state.w43 & state.w21;
        state.w139 = state.w81 & (~state.w67);
        state.w139 = state.w81 ^ state.w139;
        state.w81 = state.w75 & state.w21;
        // w121 is consumed at once, while w142 keeps w67 | w21 for the w59 stage.
        state.w121 = state.w67 | state.w21;
        state.w142 = state.w67 | state.w21;
        state.w100 = state.w43 & (~state.w21);
        state.w121 = state.w100 ^ state.w121;
        state.w100 = state.w43 & state.w21;
        state.w92 = state.w21 & (~state.w67);
        state.w155 = state.w70 & (~state.w48);
        state.w114 = state.w16 & (~state.w155);
        state.w114 = state.w48 ^ state.w114;
        state.w114 = state.w40 & state.w114;
        state.w114 = state.w126 ^ state.w114;
        state.w114 = state.w32 & (~state.w114);
        state.w155 = state.w155 & (~state.w16);
        state.w155 = state.w117 ^ state.w155;
        state.w155 = state.w40 & (~state.w155);
        state.w155 = state.w27 ^ state.w155;
        state.w155 = state.w32 & state.w155;
        state.w155 = state.w99 ^ state.w155;
        state.w53 = state.w155 ^ state.w53;
        // w155 is reused for w69 ^ w53 after its previous value went into w53.
        state.w155 = state.w69 ^ state.w53;
        state.w99 = state.w155 & (~state.w77);
        state.w27 = state.w75 & state.w53;
        state.w117 = state.w21 ^ state.w53;
        state.w126 = state.w117 ^ state.w75;
        state.w113 = state.w75 & (~state.w117);
        state.w113 = state.w21 ^ state.w113;
        state.w134 = state.w53 | state.w69;
        // Each of w159 through w176 is assigned before its first read in this method. Within a
        // call they therefore act only as scratch.
        state.w159 = state.w77 | state.w53;
        state.w157 = state.w53 & (~state.w21);
        state.w27 = state.w157 ^ state.w27;
        state.w116 = state.w75 & state.w157;
        state.w116 = state.w53 ^ state.w116;
        state.w120 = state.w75 & (~state.w157);
        state.w120 = state.w21 ^ state.w120;
        state.w120 = state.w37 & state.w120;
        state.w160 = state.w53 & (~state.w157);
        state.w161 = state.w21 & state.w53;
        state.w161 = state.w75 & state.w161;
        state.w162 = state.w21 & (~state.w53);
        state.w163 = state.w75 & (~state.w162);
        state.w163 = state.w117 ^ state.w163;
        state.w164 = state.w75 & (~state.w162);
        state.w165 = state.w53 | state.w162;
        state.w166 = state.w75 & state.w165;
        // w166 and w165 both start as w75 & w165. w165 continues at once, and w166 stays unchanged
        // until the w29 stage reads it.
        state.w165 = state.w75 & state.w165;
        state.w165 = state.w157 ^ state.w165;
        state.w165 = state.w37 & state.w165;
        state.w167 = state.w75 & state.w162;
        state.w167 = state.w37 & (~state.w167);
        state.w168 = state.w75 & state.w162;
        state.w168 = state.w162 ^ state.w168;
        state.w168 = state.w37 & (~state.w168);
        state.w169 = state.w75 & (~state.w162);
        state.w169 = state.w162 ^ state.w169;
        state.w170 = state.w75 & state.w162;
        state.w170 = state.w117 ^ state.w170;
        // w117 is reused for w160 ^ (w75 & w162). This must happen before w160 is overwritten on
        // the next line.
        state.w117 = state.w75 & state.w162;
        state.w117 = state.w160 ^ state.w117;
        state.w160 = state.w75 & state.w53;
        state.w160 = state.w53 ^ state.w160;
        state.w160 = state.w37 & state.w160;
        state.w171 = state.w21 | state.w53;
        state.w164 = state.w171 ^ state.w164;
        state.w171 = state.w75 & (~state.w171);
        state.w171 = state.w53 ^ state.w171;
        state.w87 = state.w87 & state.w48;
        state.w87 = state.w110 ^ state.w87;
        state.w71 = state.w87 ^ state.w71;
        // w94 still holds w55 | w146 here. It is ORed with the new w71 and XORed with w90.
        state.w94 = state.w71 | state.w94;
        state.w94 = state.w90 ^ state.w94;
        // w110 becomes w87 & w41. With w71=1100, w49=0101 and w41=1010, w87 is 1000 and the
        // AND-NOT gives 0000. The XOR then gives 1000.
        state.w87 = state.w71 & (~state.w49);
        state.w110 = state.w87 & (~state.w41);
        state.w110 = state.w87 ^ state.w110;
        state.w172 = state.w110 | state.w17;
        state.w87 = state.w41 | state.w87;
        state.w87 = state.w71 ^ state.w87;
        state.w87 = state.w17 & (~state.w87);
        state.w106 = state.w71 & (~state.w106);
        state.w106 = state.w83 ^ state.w106;
        state.w106 = state.w17 & state.w106;
        state.w82 = state.w71 & (~state.w82);
        state.w82 = state.w90 ^ state.w82;
        state.w106 = state.w82 ^ state.w106;
        state.w83 = state.w71 & (~state.w63);
        state.w83 = state.w128 ^ state.w83;
        state.w83 = state.w83 ^ state.w17;
        state.w173 = state.w149 & (~state.w71);
        state.w173 = state.w102 ^ state.w173;
        state.w149 = state.w71 & state.w149;
        state.w149 = state.w123 ^ state.w149;
        state.w130 = state.w130 & state.w71;
        state.w130 = state.w105 ^ state.w130;
        state.w130 = state.w17 | state.w130;
        state.w130 = state.w173 ^ state.w130;
        state.w102 = state.w71 & state.w102;
        state.w102 = state.w125 ^ state.w102;
        state.w102 = state.w102 & (~state.w17);
        state.w125 = state.w71 | state.w17;
        state.w125 = state.w110 ^ state.w125;
        state.w146 = state.w146 & state.w71;
        state.w146 = state.w17 | state.w146;
        state.w146 = state.w149 ^ state.w146;
        state.w146 = state.w39 | state.w146;
        state.w146 = state.w106 ^ state.w146;
        state.w50 = state.w146 ^ state.w50;
        // Four words receive w146 & ~w41. Each copy is combined with a different term: w106 with
        // w105, w149 with w96, w173 through w17, and w110 with w175.
        state.w146 = state.w49 & state.w71;
        state.w106 = state.w146 & (~state.w41);
        state.w149 = state.w146 & (~state.w41);
        state.w173 = state.w146 & (~state.w41);
        state.w173 = state.w173 & (~state.w17);
        state.w173 = state.w110 ^ state.w173;
        state.w110 = state.w146 & (~state.w41);
        state.w105 = state.w71 ^ state.w49;
        state.w106 = state.w105 ^ state.w106;
        state.w106 = state.w17 & state.w106;
        state.w174 = state.w105 & (~state.w41);
        state.w175 = state.w105 ^ state.w41;
        state.w87 = state.w175 ^ state.w87;
        state.w175 = state.w122 & state.w71;
        state.w175 = state.w123 ^ state.w175;
        state.w122 = state.w122 & state.w71;
        state.w122 = state.w96 ^ state.w122;
        state.w122 = state.w122 | state.w17;
        state.w122 = state.w175 ^ state.w122;
        state.w122 = state.w122 & (~state.w39);
        // w96 becomes w49 & w71. With w49=1100 and w71=1010, w175 is 0100 and w96 is 1000.
        state.w175 = state.w49 & (~state.w71);
        state.w96 = state.w49 & (~state.w175);
        state.w151 = state.w96 ^ state.w151;
        state.w149 = state.w96 ^ state.w149;
        state.w123 = state.w17 & (~state.w149);
        state.w148 = state.w149 ^ state.w148;
        // w41 | w96 is recomputed each time because w149 is overwritten between its uses. w96
        // itself is changed only afterwards.
        state.w149 = state.w41 | state.w96;
        state.w149 = state.w105 ^ state.w149;
        state.w106 = state.w149 ^ state.w106;
        state.w149 = state.w41 | state.w96;
        state.w149 = state.w49 ^ state.w149;
        state.w149 = state.w17 & (~state.w149);
        state.w149 = state.w151 ^ state.w149;
        state.w96 = state.w41 | state.w96;
        state.w96 = state.w146 ^ state.w96;
        state.w97 = state.w96 ^ state.w97;
        state.w146 = state.w175 & (~state.w41);
        state.w146 = state.w49 ^ state.w146;
        state.w151 = state.w17 | state.w146;
        state.w151 = state.w49 ^ state.w151;
        state.w146 = state.w17 & state.w146;
        state.w176 = state.w175 ^ state.w41;
        state.w84 = state.w176 ^ state.w84;
        state.w176 = state.w41 | state.w175;
        state.w176 = state.w105 ^ state.w176;
        state.w105 = state.w17 & state.w176;
        state.w105 = state.w25 | state.w105;
        state.w146 = state.w176 ^ state.w146;
        state.w98 = state.w71 | state.w98;
        state.w98 = state.w128 ^ state.w98;
        state.w98 = state.w98 & (~state.w17);
        state.w98 = state.w82 ^ state.w98;
        state.w122 = state.w98 ^ state.w122;
        // w14 takes its fold here. Before this, every read of w14 in this method used its incoming
        // value as a gate.
        state.w14 = state.w122 ^ state.w14;
        state.w122 = state.w41 | state.w71;
        state.w122 = state.w175 ^ state.w122;
        state.w175 = state.w71 | state.w49;
        state.w110 = state.w175 ^ state.w110;
        state.w123 = state.w110 ^ state.w123;
        state.w172 = state.w175 ^ state.w172;
        state.w174 = state.w175 ^ state.w174;
        state.w174 = state.w17 & (~state.w174);
        state.w174 = state.w96 ^ state.w174;
        state.w175 = state.w17 & (~state.w175);
        state.w175 = state.w122 ^ state.w175;
        state.w85 = state.w85 & state.w71;
        state.w102 = state.w85 ^ state.w102;
        state.w102 = state.w39 | state.w102;
        state.w102 = state.w83 ^ state.w102;
        // w28 is rewritten here after being read at the start. The new value is read by the w52
        // combinations below and by the opening XOR of the next call.
        state.w28 = state.w102 ^ state.w28;
        state.w119 = state.w119 & (~state.w71);
        state.w119 = state.w90 ^ state.w119;
        state.w119 = state.w119 & (~state.w17);
        state.w119 = state.w94 ^ state.w119;
        state.w119 = state.w119 & (~state.w39);
        state.w119 = state.w130 ^ state.w119;
        // w32 has not been assigned yet, so this XOR uses its incoming value.
        state.w119 = state.w119 ^ state.w32;
        state.w130 = state.w24 & state.w48;
        state.w94 = state.w24 & (~state.w130);
        state.w94 = state.w70 & (~state.w94);
        state.w94 = state.w107 ^ state.w94;
        state.w94 = state.w16 & (~state.w94);
        state.w94 = state.w40 & (~state.w94);
        state.w141 = state.w130 ^ state.w141;
        state.w141 = state.w16 | state.w141;
        state.w141 = state.w48 ^ state.w141;
        state.w112 = state.w141 ^ state.w112;
        state.w112 = state.w32 & (~state.w112);
        // w32 is reused as scratch only after its last read as a gate, the AND-NOT into w112.
        state.w32 = state.w70 & (~state.w130);
        state.w32 = state.w16 & (~state.w32);
        state.w32 = state.w95 ^ state.w32;
        state.w94 = state.w32 ^ state.w94;
        state.w114 = state.w94 ^ state.w114;
        // With w59 final, the following lines combine w59, w21, w43 and w67. Many of these results
        // flow into w88, w92, w142 and w32.
        state.w59 = state.w114 ^ state.w59;
        state.w114 = state.w21 & (~state.w59);
        state.w94 = state.w43 & state.w114;
        state.w32 = state.w43 & (~state.w114);
        state.w32 = state.w32 & (~state.w67);
        state.w95 = state.w43 & state.w114;
        state.w88 = state.w95 ^ state.w88;
        state.w141 = state.w21 & (~state.w114);
        state.w107 = state.w43 & (~state.w141);
        state.w92 = state.w141 ^ state.w92;
        state.w90 = state.w67 | state.w141;
        // This gives w67 & ~w141. With w67=1100 and w141=1010, the OR is 1110 and the XOR leaves
        // 0100.
        state.w90 = state.w141 ^ state.w90;
        state.w102 = state.w141 & (~state.w67);
        state.w141 = state.w43 & (~state.w141);
        state.w83 = state.w43 & (~state.w114);
        state.w100 = state.w114 ^ state.w100;
        state.w85 = state.w100 & (~state.w67);
        state.w122 = state.w59 ^ state.w21;
        state.w141 = state.w122 ^ state.w141;
        state.w102 = state.w141 ^ state.w102;
        state.w141 = state.w43 & (~state.w122);
        state.w96 = state.w43 & state.w59;
        state.w96 = state.w122 ^ state.w96;
        state.w96 = state.w96 ^ state.w67;
        state.w110 = state.w59 & state.w21;
        state.w98 = state.w43 & state.w110;
        state.w107 = state.w110 ^ state.w107;
        state.w107 = state.w107 & (~state.w67);
        state.w107 = state.w95 ^ state.w107;
        state.w110 = state.w43 & state.w110;
        state.w95 = state.w21 | state.w59;
        state.w94 = state.w95 ^ state.w94;
        state.w98 = state.w95 ^ state.w98;
        state.w98 = state.w67 & (~state.w98);
        state.w98 = state.w100 ^ state.w98;
        state.w100 = state.w43 & (~state.w95);
        state.w82 = state.w59 & (~state.w21);
        state.w128 = state.w43 & state.w82;
        state.w128 = state.w122 ^ state.w128;
        state.w32 = state.w128 ^ state.w32;
        state.w128 = state.w43 & state.w82;
        state.w128 = state.w95 ^ state.w128;
        state.w128 = state.w67 & (~state.w128);
        state.w95 = state.w21 | state.w82;
        state.w141 = state.w95 ^ state.w141;
        state.w85 = state.w141 ^ state.w85;
        state.w100 = state.w95 ^ state.w100;
        state.w141 = state.w100 & (~state.w67);
        state.w141 = state.w94 ^ state.w141;
        state.w128 = state.w100 ^ state.w128;
        state.w83 = state.w95 ^ state.w83;
        state.w83 = state.w83 & (~state.w67);
        state.w83 = state.w110 ^ state.w83;
        state.w82 = state.w43 & (~state.w82);
        state.w82 = state.w114 ^ state.w82;
        state.w142 = state.w82 ^ state.w142;
        // w130 is rebuilt from w24 & w48 and w70. It is then chained through w150, w103 and w112
        // into w57.
        state.w130 = state.w70 & (~state.w130);
        state.w130 = state.w80 ^ state.w130;
        state.w150 = state.w130 ^ state.w150;
        state.w103 = state.w150 ^ state.w103;
        state.w112 = state.w103 ^ state.w112;
        state.w57 = state.w112 ^ state.w57;
        // The w57 stage reuses the w65 and w19 combinations, and none of them has been written
        // since. w91 is still w65 & ~w19, w133 is w19 | w65, w86 is w65 & w19, w153 is w65 ^ w19,
        // w115 is w65 & ~w19 and w101 is w19 & ~w65.
        state.w112 = state.w57 & state.w91;
        state.w112 = state.w41 | state.w112;
        state.w103 = state.w57 & state.w91;
        state.w103 = state.w101 ^ state.w103;
        state.w150 = state.w57 & (~state.w133);
        state.w150 = state.w150 & (~state.w41);
        state.w130 = state.w57 & state.w19;
        state.w130 = state.w65 ^ state.w130;
        state.w130 = state.w130 & (~state.w41);
        state.w80 = state.w57 & (~state.w86);
        state.w80 = state.w19 ^ state.w80;
        state.w114 = state.w57 & state.w153;
        state.w114 = state.w114 & (~state.w41);
        state.w114 = state.w103 ^ state.w114;
        state.w114 = state.w114 | state.w49;
        state.w103 = state.w57 & state.w153;
        state.w103 = state.w101 ^ state.w103;
        state.w103 = state.w41 & (~state.w103);
        state.w86 = state.w57 & (~state.w86);
        state.w86 = state.w91 ^ state.w86;
        state.w110 = state.w57 & (~state.w153);
        state.w115 = state.w57 & (~state.w115);
        state.w115 = state.w19 ^ state.w115;
        state.w115 = state.w41 | state.w115;
        state.w115 = state.w65 ^ state.w115;
        state.w115 = state.w115 & (~state.w49);
        state.w95 = state.w57 & state.w19;
        state.w95 = state.w133 ^ state.w95;
        state.w100 = state.w41 & (~state.w95);
        state.w95 = state.w41 & state.w95;
        // w101 becomes w19 & ~w65 XOR w57. Both the masked and the unmasked forms are used below.
        state.w101 = state.w101 ^ state.w57;
        state.w95 = state.w101 ^ state.w95;
        state.w94 = state.w101 & (~state.w41);
        state.w122 = state.w41 | state.w101;
        state.w122 = state.w80 ^ state.w122;
        state.w80 = state.w57 & state.w133;
        state.w176 = state.w80 & (~state.w41);
        state.w176 = state.w110 ^ state.w176;
        state.w176 = state.w73 | state.w176;
        state.w80 = state.w80 & (~state.w41);
        state.w80 = state.w65 ^ state.w80;
        state.w80 = state.w80 & (~state.w49);
        state.w133 = state.w57 & state.w133;
        state.w133 = state.w91 ^ state.w133;
        state.w91 = state.w133 & (~state.w41);
        state.w91 = state.w101 ^ state.w91;
        state.w80 = state.w91 ^ state.w80;
        state.w112 = state.w133 ^ state.w112;
        state.w114 = state.w112 ^ state.w114;
        state.w176 = state.w114 ^ state.w176;
        state.w34 = state.w176 ^ state.w34;
        // w176 and w112 both receive w50 & ~w34, and w114 receives w50 & w34. All three are kept
        // until the w42 stage.
        state.w176 = state.w50 & (~state.w34);
        state.w114 = state.w50 & state.w34;
        state.w112 = state.w50 & (~state.w34);
        state.w103 = state.w133 ^ state.w103;
        state.w103 = state.w49 | state.w103;
        state.w103 = state.w95 ^ state.w103;
        state.w95 = state.w57 & state.w65;
        state.w95 = state.w19 ^ state.w95;
        state.w124 = state.w95 ^ state.w124;
        state.w115 = state.w124 ^ state.w115;
        state.w124 = state.w153 ^ state.w57;
        state.w100 = state.w124 ^ state.w100;
        state.w100 = state.w100 & (~state.w49);
        state.w100 = state.w150 ^ state.w100;
        state.w100 = state.w100 | state.w73;
        state.w100 = state.w80 ^ state.w100;
        // w70 is never assigned in this method, and neither are w16, w24 and w40. This XOR
        // therefore uses the value w70 had on entry.
        state.w100 = state.w100 ^ state.w70;
        state.w130 = state.w124 ^ state.w130;
        state.w130 = state.w130 | state.w49;
        state.w130 = state.w122 ^ state.w130;
        state.w130 = state.w130 & (~state.w73);
        state.w130 = state.w103 ^ state.w130;
        // w20 is rewritten here, so the w52 terms below use this new value rather than the one
        // gated earlier.
        state.w20 = state.w130 ^ state.w20;
        state.w130 = state.w57 & (~state.w19);
        state.w130 = state.w153 ^ state.w130;
        state.w94 = state.w130 ^ state.w94;
        state.w94 = state.w94 | state.w49;
        state.w94 = state.w86 ^ state.w94;
        state.w94 = state.w94 | state.w73;
        state.w94 = state.w115 ^ state.w94;
        state.w60 = state.w94 ^ state.w60;
        state.w135 = state.w48 & (~state.w135);
        state.w135 = state.w137 ^ state.w135;
        state.w61 = state.w135 ^ state.w61;
        // w143 still holds w73 | w95 from the w27 stage, and w152 still holds the w51-gated term.
        // Both are unchanged since, and their XOR reaches w62.
        state.w143 = state.w152 ^ state.w143;
        state.w62 = state.w143 ^ state.w62;
        state.w143 = state.w54 ^ state.w62;
        state.w152 = state.w46 & state.w143;
        state.w152 = state.w16 & state.w152;
        state.w152 = state.w104 ^ state.w152;
        state.w135 = state.w46 & state.w143;
        // w137 carries w143 ^ w46 into w78 and is then reused as scratch.
        state.w137 = state.w143 ^ state.w46;
        state.w78 = state.w137 ^ state.w78;
        state.w137 = state.w16 & (~state.w137);
        state.w137 = state.w111 ^ state.w137;
        state.w137 = state.w137 & (~state.w38);
        state.w137 = state.w62 ^ state.w137;
        state.w137 = state.w137 & (~state.w70);
        state.w138 = state.w62 ^ state.w138;
        state.w94 = state.w16 & (~state.w138);
        state.w94 = state.w104 ^ state.w94;
        state.w94 = state.w94 & (~state.w38);
        state.w138 = state.w16 & state.w138;
        state.w104 = state.w46 & (~state.w62);
        state.w115 = state.w54 | state.w62;
        state.w86 = state.w46 & (~state.w115);
        state.w86 = state.w62 ^ state.w86;
        state.w104 = state.w115 ^ state.w104;
        state.w104 = state.w16 & (~state.w104);
        state.w115 = state.w46 & (~state.w115);
        state.w115 = state.w143 ^ state.w115;
        state.w115 = state.w115 & (~state.w16);
        // w153 becomes w62 & w54. With w62=1100 and w54=1010, w130 is 0100 and w153 is 1000.
        state.w130 = state.w62 & (~state.w54);
        state.w153 = state.w62 & (~state.w130);
        state.w103 = state.w46 & (~state.w130);
        state.w103 = state.w54 ^ state.w103;
        state.w103 = state.w16 & (~state.w103);
        state.w103 = state.w86 ^ state.w103;
        state.w103 = state.w103 & (~state.w38);
        state.w86 = state.w46 & state.w130;
        state.w86 = state.w130 ^ state.w86;
        state.w138 = state.w86 ^ state.w138;
        state.w138 = state.w38 | state.w138;
        state.w118 = state.w130 ^ state.w118;
        state.w104 = state.w118 ^ state.w104;
        state.w104 = state.w104 & (~state.w38);
        state.w104 = state.w152 ^ state.w104;
        state.w104 = state.w104 & (~state.w70);
        state.w130 = state.w46 & (~state.w130);
        state.w130 = state.w143 ^ state.w130;
        state.w143 = state.w16 & (~state.w130);
        state.w143 = state.w111 ^ state.w143;
        state.w143 = state.w38 & (~state.w143);
        state.w130 = state.w16 & state.w130;
        state.w111 = state.w54 & (~state.w62);
        state.w152 = state.w16 & state.w111;
        state.w152 = state.w111 ^ state.w152;
        state.w152 = state.w152 & (~state.w38);
        state.w118 = state.w62 | state.w111;
        state.w86 = state.w46 & state.w118;
        state.w86 = state.w111 ^ state.w86;
        state.w86 = state.w86 & (~state.w16);
        state.w86 = state.w38 | state.w86;
        state.w86 = state.w78 ^ state.w86;
        state.w104 = state.w86 ^ state.w104;
        // After w33 is folded, it gates terms built in the w71 stage, and w25 gates some of them
        // further. They reach w58, w38, w56 and w52.
        state.w33 = state.w104 ^ state.w33;
        state.w149 = state.w149 & (~state.w33);
        state.w149 = state.w87 ^ state.w149;
        state.w105 = state.w149 ^ state.w105;
        state.w58 = state.w105 ^ state.w58;
        state.w151 = state.w33 | state.w151;
        state.w151 = state.w146 ^ state.w151;
        state.w106 = state.w106 & (~state.w33);
        state.w106 = state.w123 ^ state.w106;
        state.w97 = state.w33 | state.w97;
        state.w97 = state.w84 ^ state.w97;
        state.w148 = state.w148 & (~state.w33);
        state.w148 = state.w174 ^ state.w148;
        state.w148 = state.w25 | state.w148;
        state.w148 = state.w151 ^ state.w148;
        state.w38 = state.w148 ^ state.w38;
        state.w175 = state.w33 | state.w175;
        state.w175 = state.w172 ^ state.w175;
        state.w175 = state.w175 & (~state.w25);
        state.w175 = state.w97 ^ state.w175;
        state.w56 = state.w175 ^ state.w56;
        state.w125 = state.w33 | state.w125;
        state.w125 = state.w173 ^ state.w125;
        state.w125 = state.w125 & (~state.w25);
        state.w125 = state.w106 ^ state.w125;
        state.w52 = state.w125 ^ state.w52;
        // w173 ends as w52 & ~w20. w97 becomes w52 ^ w20 ^ w28, using the new w20 and the w28
        // updated above.
        state.w125 = state.w20 & state.w52;
        state.w106 = state.w20 & state.w52;
        state.w173 = state.w20 & state.w52;
        state.w173 = state.w52 ^ state.w173;
        state.w175 = state.w28 | state.w52;
        state.w97 = state.w52 ^ state.w20;
        state.w97 = state.w97 ^ state.w28;
        state.w172 = state.w46 & state.w118;
        state.w172 = state.w54 ^ state.w172;
        state.w115 = state.w172 ^ state.w115;
        state.w138 = state.w115 ^ state.w138;
        state.w130 = state.w172 ^ state.w130;
        state.w103 = state.w130 ^ state.w103;
        state.w143 = state.w130 ^ state.w143;
        state.w137 = state.w143 ^ state.w137;
        state.w29 = state.w137 ^ state.w29;
        // w27 still holds (w53 & ~w21) ^ (w75 & w53), and w157 is still w53 & ~w21. This line
        // masks w27 by the new w29, and then w37 gates the result.
        state.w27 = state.w29 & state.w27;
        state.w27 = state.w157 ^ state.w27;
        state.w27 = state.w37 & (~state.w27);
        state.w116 = state.w116 | state.w29;
        state.w116 = state.w169 ^ state.w116;
        state.w157 = state.w53 | state.w29;
        state.w157 = state.w169 ^ state.w157;
        state.w157 = state.w37 & (~state.w157);
        state.w157 = state.w116 ^ state.w157;
        state.w157 = state.w45 & state.w157;
        state.w116 = state.w29 & (~state.w117);
        state.w116 = state.w166 ^ state.w116;
        state.w160 = state.w116 ^ state.w160;
        state.w160 = state.w45 & state.w160;
        state.w116 = state.w29 & (~state.w81);
        state.w116 = state.w126 ^ state.w116;
        state.w81 = state.w29 & state.w81;
        state.w81 = state.w75 ^ state.w81;
        state.w81 = state.w37 & state.w81;
        state.w81 = state.w116 ^ state.w81;
        state.w117 = state.w29 & state.w117;
        state.w117 = state.w163 ^ state.w117;
        state.w167 = state.w117 ^ state.w167;
        state.w160 = state.w167 ^ state.w160;
        // w42 takes its fold here. The following lines form combinations of w42, w34, w50 and w58.
        state.w42 = state.w160 ^ state.w42;
        state.w160 = state.w42 | state.w34;
        state.w167 = state.w50 & (~state.w160);
        state.w117 = state.w50 & (~state.w160);
        state.w117 = state.w34 ^ state.w117;
        state.w163 = state.w50 & (~state.w42);
        state.w116 = state.w50 & (~state.w42);
        state.w126 = state.w42 & (~state.w58);
        state.w166 = state.w50 & state.w42;
        state.w137 = state.w42 & state.w34;
        state.w176 = state.w137 ^ state.w176;
        state.w137 = state.w50 & (~state.w42);
        state.w137 = state.w42 ^ state.w137;
        state.w143 = state.w137 & (~state.w58);
        state.w130 = state.w34 & (~state.w42);
        state.w172 = state.w50 & (~state.w130);
        state.w172 = state.w160 ^ state.w172;
        // w160 is reassigned only after w172 has read its OR value.
        state.w160 = state.w130 ^ state.w50;
        state.w130 = state.w34 & (~state.w130);
        state.w130 = state.w50 & (~state.w130);
        state.w115 = state.w42 ^ state.w34;
        state.w114 = state.w115 ^ state.w114;
        state.w130 = state.w115 ^ state.w130;
        state.w115 = state.w50 & (~state.w115);
        state.w115 = state.w34 ^ state.w115;
        state.w148 = state.w42 & (~state.w34);
        state.w151 = state.w50 & state.w148;
        state.w151 = state.w42 ^ state.w151;
        state.w174 = state.w34 | state.w148;
        state.w167 = state.w174 ^ state.w167;
        state.w148 = state.w50 & state.w148;
        state.w148 = state.w34 ^ state.w148;
        state.w112 = state.w42 ^ state.w112;
        state.w169 = state.w29 & (~state.w169);
        state.w168 = state.w169 ^ state.w168;
        state.w168 = state.w45 & (~state.w168);
        state.w168 = state.w81 ^ state.w168;
        // w46 is rewritten here. All of its earlier reads, in the w62 stage, used its incoming
        // value.
        state.w46 = state.w168 ^ state.w46;
        state.w161 = state.w29 & (~state.w161);
        state.w161 = state.w171 ^ state.w161;
        state.w165 = state.w161 ^ state.w165;
        state.w162 = state.w29 & (~state.w162);
        state.w162 = state.w170 ^ state.w162;
        state.w27 = state.w162 ^ state.w27;
        state.w157 = state.w27 ^ state.w157;
        // w68 takes this fold. It is then masked by w14, which was updated in the w71 stage.
        state.w68 = state.w157 ^ state.w68;
        state.w157 = state.w68 & (~state.w14);
        state.w113 = state.w29 & state.w113;
        state.w113 = state.w164 ^ state.w113;
        state.w120 = state.w113 ^ state.w120;
        state.w120 = state.w45 & (~state.w120);
        state.w120 = state.w165 ^ state.w120;
        state.w64 = state.w120 ^ state.w64;
        // w135 still holds w46 & w143 from the w62 stage, and w118 still holds w62 | w111. Their
        // XOR leads to w15.
        state.w135 = state.w118 ^ state.w135;
        state.w135 = state.w16 & state.w135;
        state.w135 = state.w153 ^ state.w135;
        state.w152 = state.w135 ^ state.w152;
        state.w152 = state.w70 | state.w152;
        state.w152 = state.w103 ^ state.w152;
        state.w15 = state.w152 ^ state.w15;
        // After w15 is folded, these lines combine w15, w69 and w53. Some results are gated by w77
        // and w61.
        state.w152 = state.w69 & (~state.w15);
        state.w103 = state.w152 ^ state.w53;
        state.w135 = state.w152 & (~state.w53);
        // This block combines w15 with w23 and w31 and gates the results by w39, w77 and w47.
        state.w120 = state.w23 ^ state.w15;
        state.w165 = state.w31 | state.w120;
        state.w140 = state.w120 ^ state.w140;
        state.w140 = state.w39 & state.w140;
        state.w113 = state.w120 & (~state.w31);
        state.w113 = state.w120 ^ state.w113;
        state.w109 = state.w113 ^ state.w109;
        state.w109 = state.w77 & (~state.w109);
        state.w113 = state.w113 & state.w39;
        state.w164 = state.w120 ^ state.w31;
        state.w134 = state.w15 ^ state.w134;
        state.w99 = state.w134 ^ state.w99;
        state.w134 = state.w23 & state.w15;
        state.w113 = state.w134 ^ state.w113;
        state.w113 = state.w77 & state.w113;
        state.w27 = state.w134 ^ state.w31;
        state.w27 = state.w39 | state.w27;
        state.w136 = state.w134 ^ state.w136;
        state.w162 = state.w136 & (~state.w39);
        state.w162 = state.w162 & state.w77;
        state.w136 = state.w39 & (~state.w136);
        state.w170 = state.w15 & (~state.w134);
        state.w161 = state.w134 & (~state.w31);
        state.w161 = state.w23 ^ state.w161;
        state.w171 = state.w53 | state.w15;
        state.w171 = state.w152 ^ state.w171;
        state.w171 = state.w77 & (~state.w171);
        // w81 becomes (w53 | w15 | w69) ^ w69, which is the lanes of w53 | w15 where w69 is 0.
        state.w168 = state.w15 | state.w69;
        state.w81 = state.w53 | state.w168;
        state.w81 = state.w69 ^ state.w81;
        state.w169 = state.w168 & (~state.w53);
        state.w169 = state.w152 ^ state.w169;
        state.w135 = state.w168 ^ state.w135;
        state.w152 = state.w168 & (~state.w53);
        state.w174 = state.w168 & (~state.w69);
        state.w84 = state.w77 | state.w174;
        state.w123 = state.w53 | state.w174;
        state.w123 = state.w77 & (~state.w123);
        state.w146 = state.w15 & (~state.w53);
        state.w123 = state.w146 ^ state.w123;
        state.w105 = state.w15 & (~state.w69);
        state.w149 = state.w105 & (~state.w53);
        state.w149 = state.w174 ^ state.w149;
        state.w87 = state.w77 | state.w149;
        state.w159 = state.w149 ^ state.w159;
        state.w159 = state.w159 & (~state.w61);
        state.w149 = state.w105 & (~state.w53);
        state.w104 = state.w31 | state.w15;
        state.w86 = state.w53 | state.w15;
        state.w78 = state.w86 & (~state.w77);
        state.w78 = state.w146 ^ state.w78;
        state.w78 = state.w61 | state.w78;
        state.w86 = state.w77 | state.w86;
        state.w86 = state.w135 ^ state.w86;
        state.w86 = state.w61 | state.w86;
        state.w86 = state.w99 ^ state.w86;
        state.w99 = state.w15 & (~state.w23);
        state.w165 = state.w99 ^ state.w165;
        state.w165 = state.w39 & (~state.w165);
        state.w135 = state.w15 & (~state.w31);
        state.w135 = state.w99 ^ state.w135;
        state.w135 = state.w135 & state.w39;
        state.w135 = state.w134 ^ state.w135;
        state.w113 = state.w135 ^ state.w113;
        state.w113 = state.w47 & (~state.w113);
        state.w99 = state.w15 & (~state.w53);
        state.w99 = state.w174 ^ state.w99;
        state.w99 = state.w77 | state.w99;
        state.w99 = state.w81 ^ state.w99;
        state.w99 = state.w99 & (~state.w61);
        state.w81 = state.w31 | state.w15;
        state.w174 = state.w31 | state.w15;
        state.w174 = state.w120 ^ state.w174;
        state.w165 = state.w174 ^ state.w165;
        state.w165 = state.w165 & (~state.w77);
        state.w165 = state.w135 ^ state.w165;
        state.w165 = state.w47 & (~state.w165);
        // w27 is finished by XOR with w77 and is not touched again in this method.
        state.w27 = state.w174 ^ state.w27;
        state.w27 = state.w27 ^ state.w77;
        state.w174 = state.w15 & (~state.w31);
        state.w135 = state.w23 | state.w15;
        state.w104 = state.w135 ^ state.w104;
        state.w104 = state.w104 & (~state.w39);
        state.w104 = state.w134 ^ state.w104;
        state.w104 = state.w77 & (~state.w104);
        // The method returns right after this. The words assigned in this last block stay in the
        // shared state for the next reader.
        state.w134 = state.w135 & (~state.w15);
    }
}
