/*
 * Runs one stage of a bitsliced boolean circuit. processBlock combines and rewrites fields of a
 * BitsliceState object supplied at construction, using only AND, OR, XOR and AND-NOT, so each bit
 * position of those fields is computed independently of the others. Data moves only through that
 * shared object, because the two byte arrays are never touched. Fields double as scratch registers
 * and are overwritten many times, so the position of each statement decides which value a later
 * read sees, and reordering lines changes the output. Anyone else holding the same BitsliceState
 * sees the rewritten fields once processBlock returns.
 */
package unnamed;

/**
 * Holds no data of its own beyond the state reference. Many fields are updated in place from their
 * previous values, so calling processBlock twice on the same state applies the stage twice.
 */
final class BlockTransform3 implements BlockTransform {
    /**
     * Every statement reads and writes this object. It is held by reference, so the caller and any
     * other holder of the same object share each field update made here.
     */
    private BitsliceState state;
    
    /**
     * Stores the reference without checking it. A null state is accepted here and only fails with
     * a NullPointerException on the first field access in processBlock.
     */
    BlockTransform3(BitsliceState st){
        this.state = st;
    }
    
    // Evaluates one stage of the bitsliced boolean circuit on the shared state; the byte arrays are not used here.
    @Override
    public final void processBlock(byte[] in, byte[] out) {
        // t43 & ~t59 keeps the bits set in t43 and clear in t59: with t43 = 1010 and t59 = 0110
        // the result is 1000. The value is folded into t163, which keeps that result until it is
        // read when t117 is rebuilt much further down.
        state.t132 = state.t43 & ~state.t59;
        state.t163 = state.t132 ^ state.t163;

        // t132 is reused straight away as scratch. Its previous value was already consumed by the
        // XOR into t163, so swapping these two groups would feed the wrong value into t163.
        state.t132 = state.t67 | state.t59;
        state.t132 = state.t117 ^ state.t132;

        // t102 holds t59 XOR t43 and is left untouched until it is OR-ed with t51 much later, so
        // every read before then sees this value. t155 becomes the XOR of all three inputs.
        state.t102 = state.t59 ^ state.t43;
        state.t155 = state.t102 ^ state.t67;

        state.t91 = state.t102 & ~state.t67;

        // t153 = t59 & t43 stays alive for a long stretch. It feeds several values here and is
        // read again when t154 and t153 are rebuilt after t51 changes.
        state.t153 = state.t59 & state.t43;
        // Together with the next line this gives t154 = t153 ^ (t153 & ~t67), which equals t153 &
        // t67. With t153 = 1100 and t67 = 1010, t153 & ~t67 = 0100, and 0100 ^ 1100 = 1000, the
        // same as 1100 & 1010.
        state.t154 = state.t153 & ~state.t67;
        state.t154 = state.t153 ^ state.t154;

        // t173 and t126 start from the same OR of t67 and t153. Only t173 is then mixed with t117,
        // while t126 keeps the plain OR until t51 is folded into it.
        state.t173 = state.t67 | state.t153;
        state.t173 = state.t117 ^ state.t173;

        state.t126 = state.t67 | state.t153;

        // Since t153 is t59 & t43, t43 & ~t153 reduces to t43 & ~t59, the value t132 held at the
        // top of the method before it was overwritten.
        state.t118 = state.t43 & ~state.t153;

        state.t81 = state.t67 | state.t118;
        state.t81 = state.t117 ^ state.t81;

        // t178 and t143 each recompute t153 & ~t67 before XOR-ing in a different input, giving t59
        // ^ (t153 & ~t67) and t43 ^ (t153 & ~t67).
        state.t178 = state.t153 & ~state.t67;
        state.t178 = state.t59 ^ state.t178;
        state.t143 = state.t153 & ~state.t67;
        state.t143 = state.t43 ^ state.t143;

        // t96, t48, t86, t113 and t114 are read here with the values they held when the method was
        // entered. t48 is only rewritten much later, so every use of it before that rewrite sees
        // the entry value.
        state.t96 = state.t96 & ~state.t48;
        state.t96 = state.t113 ^ state.t96;

        state.t86 = state.t48 | state.t86;
        state.t86 = state.t114 ^ state.t86;

        // t86 ends as t96 ^ (t64 & ~(t114 ^ (t48 | t86))) and is then XOR-ed into t21. t21 is
        // updated again near the end of the method, so reads of t21 in between see only this first
        // update.
        state.t86 = state.t64 & ~state.t86;
        state.t86 = state.t96 ^ state.t86;
        state.t21 = state.t86 ^ state.t21;

        // t86 is reused for t16 ^ (t40 & t48). It is read before t16 and t40 receive their own XOR
        // updates further down.
        state.t86 = state.t40 & state.t48;
        state.t86 = state.t16 ^ state.t86;

        // A four-step chain: each line XORs the freshly updated value from the line before into
        // the next field. t39 ends as its old value XOR the old t99, t87 and t147 and the new t86.
        // Changing the order changes which values propagate.
        state.t147 = state.t86 ^ state.t147;

        state.t87 = state.t147 ^ state.t87;
        state.t99 = state.t87 ^ state.t99;
        state.t39 = state.t99 ^ state.t39;

        // t99 and t87 are overwritten right after feeding the chain. From here on they hold values
        // derived from the new t39 and t31.
        state.t99 = state.t31 & ~state.t39;

        state.t87 = state.t39 | state.t31;

        // (t39 | t31) ^ t31 equals t39 & ~t31. With t39 = 1100 and t31 = 1010, the OR is 1110 and
        // XOR with 1010 gives 0100. The next lines invert that under t47 and then clear the bits
        // set in t23.
        state.t147 = state.t39 | state.t31;
        state.t147 = state.t31 ^ state.t147;

        state.t147 = state.t47 & ~state.t147;

        state.t147 = state.t147 & ~state.t23;
        state.t120 = state.t39 | state.t120;

        // t131 starts from its entry value with t48's bits cleared, is XOR-ed with t169 and is
        // folded into t146. That t146 is then folded into t71, whose new value drives most of the
        // next block.
        state.t131 = state.t131 & ~state.t48;
        state.t131 = state.t169 ^ state.t131;

        state.t146 = state.t131 ^ state.t146;

        state.t71 = state.t146 ^ state.t71;

        // t146 is reused as t71 & t55. t161 becomes t71 ^ ((t146 ^ t161) | t17), where the OR
        // forces each bit set in t17 to 1 before the final XOR.
        state.t146 = state.t71 & state.t55;
        state.t161 = state.t146 ^ state.t161;
        state.t161 = state.t161 | state.t17;
        state.t161 = state.t71 ^ state.t161;

        // t146 ^ (t47 & t146) keeps the bits of t146 that are clear in t47, that is t146 & ~t47.
        state.t131 = state.t47 & state.t146;
        state.t131 = state.t146 ^ state.t131;
        state.t116 = state.t131 ^ state.t116;

        state.t116 = state.t39 | state.t116;

        // Because t146 is t71 & t55, t55 & ~t146 reduces to t55 & ~t71. For example, t55 = 1100
        // and t71 = 1010 give t146 = 1000 and a result of 0100.
        state.t131 = state.t55 & ~state.t146;

        // t169 and t86 both start as t47 & ~t131. t169 keeps that value until t80 is mixed in,
        // while t86 is narrowed at once to t17 & ~ that value.
        state.t169 = state.t47 & ~state.t131;

        state.t86 = state.t47 & ~state.t131;
        state.t86 = state.t17 & ~state.t86;

        // t96 and t113 are overwritten here after their entry values were consumed above.
        state.t96 = state.t131 ^ state.t47;

        // t114 becomes t47 & t55 & ~t71, which matches t47 & t131 for the current t131.
        state.t114 = state.t55 & ~state.t71;
        state.t114 = state.t47 & state.t114;

        state.t113 = state.t17 & ~state.t114;

        // t88 ends as t63 | (t133 ^ (t133 | t17 | t39)). XOR-ing a value with an OR that contains
        // it leaves (t17 | t39) & ~t133, the bits set in the other terms but not in t133.
        state.t133 = state.t71 ^ state.t133;
        state.t88 = state.t133 | state.t17;
        state.t88 = state.t39 | state.t88;
        state.t88 = state.t133 ^ state.t88;
        state.t88 = state.t63 | state.t88;

        // t70 = t47 & t71 & ~t17. It is read once later, as a term in the t95 chain.
        state.t133 = state.t47 & state.t71;
        state.t70 = state.t133 & ~state.t17;

        // t168 absorbs t71 & ~t55. t138 is then rebuilt as t39 | (t17 & t168), so each bit set in
        // t39 ends set in t138.
        state.t138 = state.t71 & ~state.t55;
        state.t168 = state.t138 ^ state.t168;

        state.t138 = state.t17 & state.t168;

        state.t138 = state.t39 | state.t138;

        // t152 = t71 | t55 is XOR-ed into t80, and the result goes immediately into t86 and t116.
        // t80 is replaced shortly after, so only t86 and t116 keep this contribution.
        state.t152 = state.t71 | state.t55;
        state.t80 = state.t152 ^ state.t80;
        state.t86 = state.t80 ^ state.t86;
        state.t116 = state.t86 ^ state.t116;

        state.t113 = state.t152 ^ state.t113;
        state.t113 = state.t113 & ~state.t39;
        state.t86 = state.t17 & ~state.t71;

        // t80 now holds t71 ^ t55. The t95 chain alternately XORs in a term and applies a mask
        // with t17, t39 or t63. Bits set in t63 come out as 1 before the final XOR with t116, and
        // the result is folded into t119.
        state.t80 = state.t71 ^ state.t55;
        state.t95 = state.t47 & state.t80;
        state.t95 = state.t131 ^ state.t95;
        state.t95 = state.t17 & ~state.t95;
        state.t95 = state.t133 ^ state.t95;
        state.t95 = state.t95 & ~state.t39;
        state.t95 = state.t70 ^ state.t95;
        state.t95 = state.t63 | state.t95;
        state.t95 = state.t116 ^ state.t95;

        state.t119 = state.t95 ^ state.t119;

        // t157 absorbs t80 and then t17 directly. t169 is built from its earlier value, t80, t17
        // and t96, and is folded into t120.
        state.t157 = state.t80 ^ state.t157;
        state.t157 = state.t157 ^ state.t17;
        state.t169 = state.t80 ^ state.t169;
        state.t169 = state.t169 & ~state.t17;
        state.t169 = state.t96 ^ state.t169;
        state.t120 = state.t169 ^ state.t120;

        // t169 is rebuilt twice more. Each version is consumed right after it is built, first into
        // t113 and then into t138, before being overwritten.
        state.t169 = state.t17 & state.t80;
        state.t169 = state.t96 ^ state.t169;
        state.t113 = state.t169 ^ state.t113;

        state.t169 = state.t47 & state.t80;
        state.t169 = state.t146 ^ state.t169;
        state.t169 = state.t169 | state.t17;
        state.t169 = state.t168 ^ state.t169;
        state.t138 = state.t169 ^ state.t138;
        // Bits set in t63 are cleared here, the reverse of the OR masks used for t95, t88 and t86.
        // The result is combined with t120 and folded into t14.
        state.t138 = state.t138 & ~state.t63;
        state.t138 = state.t120 ^ state.t138;
        state.t14 = state.t138 ^ state.t14;

        // t138 is reused for a chain that ends in t88 and then t28. t88 still holds the value
        // built earlier from t133, so the XOR combines both.
        state.t138 = state.t47 & ~state.t80;
        state.t138 = state.t152 ^ state.t138;
        state.t138 = state.t138 | state.t17;
        state.t138 = state.t114 ^ state.t138;
        state.t138 = state.t138 & ~state.t39;
        state.t138 = state.t157 ^ state.t138;
        state.t88 = state.t138 ^ state.t88;
        state.t28 = state.t88 ^ state.t28;

        state.t158 = state.t80 ^ state.t158;

        // t86 is t17 & ~t71 at this point. The chain folds in t158, t39, t161, t63 and t113 and
        // lands in t50, whose new value is read straight away.
        state.t86 = state.t158 ^ state.t86;
        state.t86 = state.t39 | state.t86;
        state.t86 = state.t161 ^ state.t86;
        state.t86 = state.t86 | state.t63;
        state.t86 = state.t113 ^ state.t86;
        state.t50 = state.t86 ^ state.t50;

        // t86 = t20 | t50, using the new t50. t86 is not written again until it is XOR-ed with t73
        // in the t58 group, so that later XOR sees this OR.
        state.t86 = state.t20 | state.t50;

        // t62 absorbs t32 ^ (t144 | t73). This t62 then serves as the shared mask for t84, t164,
        // t145, t107, t121, t125 and t129 until it is rebuilt from t92 and t83.
        state.t73 = state.t144 | state.t73;
        state.t73 = state.t32 ^ state.t73;

        state.t62 = state.t73 ^ state.t62;

        state.t84 = state.t84 & state.t62;
        state.t84 = state.t137 ^ state.t84;

        state.t164 = state.t62 & ~state.t164;
        state.t164 = state.t136 ^ state.t164;
        state.t164 = state.t164 & ~state.t100;

        state.t145 = state.t62 & ~state.t145;
        state.t145 = state.t167 ^ state.t145;

        // t107 ends as t84 ^ (t100 | (t128 ^ (t62 & ~t107))), so bits set in t100 force the inner
        // term to 1. The result is folded into t51.
        state.t107 = state.t62 & ~state.t107;
        state.t107 = state.t128 ^ state.t107;
        state.t107 = state.t100 | state.t107;
        state.t107 = state.t84 ^ state.t107;
        state.t51 = state.t107 ^ state.t51;

        // t107 is reused with the new t51, while t117, t171 and t21 still hold earlier values.
        // t117 and t171 are rewritten a few lines later, so this has to run first.
        state.t107 = state.t51 | state.t117;
        state.t107 = state.t171 ^ state.t107;
        state.t107 = state.t21 & ~state.t107;
        state.t155 = state.t155 ^ state.t51;

        // t84 reduces to t75 & ~(t171 & ~t21), because t171 ^ (t171 & t21) keeps only the bits of
        // t171 that are clear in t21.
        state.t171 = state.t51 & ~state.t160;
        state.t171 = state.t154 ^ state.t171;

        state.t84 = state.t171 & state.t21;
        state.t84 = state.t171 ^ state.t84;
        state.t84 = state.t75 & ~state.t84;

        state.t126 = state.t51 | state.t126;
        state.t126 = state.t91 ^ state.t126;
        state.t126 = state.t21 & state.t126;

        state.t173 = state.t173 & ~state.t51;
        state.t173 = state.t103 ^ state.t173;
        state.t173 = state.t21 & ~state.t173;

        state.t132 = state.t51 & ~state.t132;
        state.t132 = state.t160 ^ state.t132;
        state.t173 = state.t132 ^ state.t173;

        // The t16 update gathers the t172, t107 and t154 paths. t154 is recomputed from t153 after
        // masking with ~t51. t155, the three-input XOR plus t51, is consumed here before it is
        // overwritten below.
        state.t172 = state.t172 & ~state.t51;
        state.t172 = state.t67 ^ state.t172;
        state.t107 = state.t172 ^ state.t107;
        state.t107 = state.t75 & state.t107;

        state.t154 = state.t154 & ~state.t51;
        state.t154 = state.t153 ^ state.t154;
        state.t154 = state.t21 & ~state.t154;
        state.t154 = state.t155 ^ state.t154;
        state.t107 = state.t154 ^ state.t107;
        state.t16 = state.t107 ^ state.t16;

        // t107, t154 and t172 all receive t149 | t16 as fresh starting values, and t155 becomes
        // t149 & ~t16. t132 = (t16 | t149) ^ t149 = t16 & ~t149: with t16 = 1100 and t149 = 1010,
        // 1110 ^ 1010 = 0100.
        state.t107 = state.t149 | state.t16;
        state.t154 = state.t149 | state.t16;
        state.t155 = state.t149 & ~state.t16;
        state.t172 = state.t149 | state.t16;
        state.t132 = state.t16 | state.t149;
        state.t132 = state.t149 ^ state.t132;

        // t117 still has its entry value and t81 its value from the top of the method. Both are
        // read before being replaced, and t117 is combined with t163, which still carries the
        // value set at the top.
        state.t117 = state.t51 | state.t117;
        state.t117 = state.t163 ^ state.t117;
        state.t81 = state.t51 | state.t81;
        state.t81 = state.t160 ^ state.t81;
        state.t126 = state.t81 ^ state.t126;

        state.t81 = state.t35 & ~state.t51;

        state.t160 = state.t160 & ~state.t51;
        state.t160 = state.t178 ^ state.t160;

        // t178 = t51 | t19, and t163 and t103 both become t35 & t178. t178 is then cut to t51 &
        // ~t19, the OR with t19's bits removed, before t163 uses it.
        state.t178 = state.t51 | state.t19;

        state.t163 = state.t35 & state.t178;

        state.t103 = state.t35 & state.t178;

        state.t178 = state.t178 & ~state.t19;
        state.t163 = state.t178 ^ state.t163;
        state.t163 = state.t43 & ~state.t163;

        // With t51 updated, several fields get plain combinations of t35, t51 and t19: t178 = t35
        // & ~t51, t171 = t35 & t51, and t128 = t19 & ~t51. t128 is later rebuilt as t19 ^ (t35 &
        // t128).
        state.t178 = state.t35 & ~state.t51;

        state.t171 = state.t35 & state.t51;

        state.t128 = state.t19 & ~state.t51;
        state.t103 = state.t128 ^ state.t103;
        state.t115 = state.t103 ^ state.t115;
        state.t115 = state.t98 & state.t115;
        state.t128 = state.t35 & state.t128;
        state.t128 = state.t19 ^ state.t128;
        // t103 is overwritten with t51 & t19 only after its previous value was folded into t115.
        state.t103 = state.t51 & state.t19;

        state.t171 = state.t103 ^ state.t171;
        state.t171 = state.t43 & ~state.t171;
        state.t171 = state.t128 ^ state.t171;

        state.t167 = state.t35 & state.t103;
        state.t167 = state.t43 & ~state.t167;
        state.t167 = state.t134 ^ state.t167;
        state.t115 = state.t167 ^ state.t115;
        // t167 must read t115 before t115 is narrowed by t135 on the next line. Swapping the two
        // lines would OR t135 into an already masked value.
        state.t167 = state.t115 | state.t135;
        state.t115 = state.t135 & state.t115;

        state.t134 = state.t35 & ~state.t103;
        state.t134 = state.t43 & ~state.t134;

        state.t136 = state.t35 & ~state.t103;
        state.t136 = state.t51 ^ state.t136;
        state.t110 = state.t136 ^ state.t110;
        state.t110 = state.t98 & ~state.t110;

        // t178 absorbs t103. t136 then takes t43 & t178 into its own chain, and t178 itself is
        // masked by t43.
        state.t178 = state.t103 ^ state.t178;
        state.t136 = state.t43 & state.t178;
        state.t136 = state.t128 ^ state.t136;
        state.t136 = state.t98 & ~state.t136;

        state.t178 = state.t43 & state.t178;

        // t103 = t19 & ~(t51 & t19) = t19 & ~t51. It is folded into t81 and then into t178.
        state.t103 = state.t19 & ~state.t103;
        state.t81 = state.t103 ^ state.t81;
        state.t178 = state.t81 ^ state.t178;
        state.t178 = state.t98 & ~state.t178;
        state.t178 = state.t171 ^ state.t178;

        // t163 ends as ((t110 | t135) ^ t178) ^ t62, with t62 still holding the value set from
        // t73. t172 then takes t163 & ~(t149 | t16).
        state.t103 = state.t35 & ~state.t103;
        state.t103 = state.t51 ^ state.t103;
        state.t163 = state.t103 ^ state.t163;
        state.t110 = state.t163 ^ state.t110;
        state.t163 = state.t110 | state.t135;
        state.t163 = state.t178 ^ state.t163;
        state.t163 = state.t163 ^ state.t62;

        state.t172 = state.t163 & ~state.t172;

        // t48 is rewritten here for the only time in the method. t110 is then recomputed as t16 &
        // ~t149 & ~t48 using the new t48, and every later read of t48 sees this value.
        state.t110 = state.t135 & state.t110;
        state.t110 = state.t178 ^ state.t110;
        state.t48 = state.t110 ^ state.t48;
        state.t110 = state.t132 & ~state.t48;

        state.t134 = state.t103 ^ state.t134;
        state.t136 = state.t134 ^ state.t136;
        state.t115 = state.t136 ^ state.t115;
        state.t66 = state.t115 ^ state.t66;

        // t167 = t14 ^ (t76 & ~t14) equals t14 | t76, because the two XOR terms never share a set
        // bit. t136 keeps t76 & t14.
        state.t167 = state.t136 ^ state.t167;
        state.t76 = state.t167 ^ state.t76;
        state.t167 = state.t76 & ~state.t14;
        state.t167 = state.t14 ^ state.t167;

        state.t136 = state.t76 & state.t14;

        // t102 still holds t59 ^ t43 from the top of the method. It is widened by t51 and then
        // replaced by the result of the t36 chain.
        state.t102 = state.t51 | state.t102;
        state.t102 = state.t143 ^ state.t102;
        state.t102 = state.t21 & ~state.t102;
        state.t102 = state.t160 ^ state.t102;
        state.t84 = state.t102 ^ state.t84;
        state.t36 = state.t84 ^ state.t36;

        state.t112 = state.t51 | state.t112;
        state.t112 = state.t91 ^ state.t112;
        state.t112 = state.t21 & ~state.t112;
        state.t112 = state.t118 ^ state.t112;
        state.t112 = state.t75 & ~state.t112;
        state.t112 = state.t126 ^ state.t112;
        state.t18 = state.t112 ^ state.t18;

        // Several fields are derived from the new t18 and t34. t126 and t84 both equal t34 & ~t18,
        // and t118 and t115 both equal t18 & ~t34, with t115 reached via (t34 | t18) & ~t34.
        state.t112 = state.t18 & state.t34;
        state.t126 = state.t34 & ~state.t112;
        state.t118 = state.t18 & ~state.t34;

        state.t91 = state.t118 & ~state.t50;

        state.t84 = state.t34 & ~state.t18;

        state.t102 = state.t50 & state.t84;

        state.t160 = state.t18 ^ state.t34;

        state.t143 = state.t34 | state.t18;
        state.t115 = state.t143 & ~state.t34;

        // t153 still carries t59 & t43 here. It is widened by t51, then combined through the t21
        // and t75 masks into t30.
        state.t153 = state.t51 | state.t153;
        state.t153 = state.t127 ^ state.t153;
        state.t153 = state.t153 & state.t21;
        state.t153 = state.t117 ^ state.t153;
        state.t153 = state.t153 & state.t75;
        state.t153 = state.t173 ^ state.t153;
        state.t30 = state.t153 ^ state.t30;

        state.t121 = state.t62 & ~state.t121;
        state.t121 = state.t27 ^ state.t121;
        state.t121 = state.t100 | state.t121;

        state.t125 = state.t62 & state.t125;
        state.t125 = state.t124 ^ state.t125;
        state.t164 = state.t125 ^ state.t164;
        state.t29 = state.t164 ^ state.t29;

        state.t164 = state.t29 ^ state.t53;

        state.t125 = state.t164 & state.t45;
        state.t125 = state.t165 ^ state.t125;
        state.t85 = state.t125 ^ state.t85;

        // t125 = t29 & ~t75, so t75 | t125 equals t75 | t29 and t165 becomes (t29 | t75) & ~t53.
        // t124 = (t125 ^ (t125 & ~t53)) & t45 reduces to t125 & t53 & t45.
        state.t125 = state.t29 & ~state.t75;

        state.t165 = state.t75 | state.t125;
        state.t165 = state.t165 & ~state.t53;

        state.t124 = state.t125 & ~state.t53;
        state.t124 = state.t125 ^ state.t124;
        state.t124 = state.t124 & state.t45;

        state.t27 = state.t125 ^ state.t53;
        state.t27 = state.t45 & state.t27;

        state.t125 = state.t53 | state.t125;

        // t153 is replaced by t29 ^ t75 after its previous value reached t30.
        state.t153 = state.t29 ^ state.t75;

        state.t150 = state.t153 ^ state.t150;

        state.t173 = state.t29 & ~state.t53;
        state.t82 = state.t173 ^ state.t82;
        state.t82 = state.t82 & ~state.t37;

        state.t173 = state.t29 & ~state.t53;

        state.t173 = state.t153 ^ state.t173;
        state.t173 = state.t173 & state.t45;
        state.t173 = state.t165 ^ state.t173;
        state.t173 = state.t37 | state.t173;

        // t165 = t29 | t75 first feeds t117, then becomes t29 ^ (t53 | t29 | t75), which is (t53 |
        // t75) & ~t29. With t29 = 1100, t53 = 0010 and t75 = 1010, the OR is 1110 and the XOR
        // gives 0010.
        state.t165 = state.t29 | state.t75;
        state.t117 = state.t45 & ~state.t165;
        state.t117 = state.t164 ^ state.t117;
        state.t93 = state.t117 ^ state.t93;

        state.t165 = state.t53 | state.t165;
        state.t165 = state.t29 ^ state.t165;

        // t117 = t75 & ~t29, so t75 & ~t117 leaves t75 & t29. The chain then ORs in t53, XORs in
        // t117, masks with t45 and ends in t174.
        state.t117 = state.t75 & ~state.t29;

        state.t164 = state.t75 & ~state.t117;
        state.t164 = state.t53 | state.t164;
        state.t164 = state.t117 ^ state.t164;
        state.t164 = state.t45 & state.t164;
        state.t164 = state.t153 ^ state.t164;
        state.t174 = state.t164 ^ state.t174;
        state.t90 = state.t117 ^ state.t90;

        state.t90 = state.t90 & ~state.t37;

        state.t90 = state.t124 ^ state.t90;
        state.t90 = state.t21 & ~state.t90;
        state.t90 = state.t93 ^ state.t90;
        state.t46 = state.t90 ^ state.t46;

        // The new t46, together with t30 and t14, yields values used in the t38 section: t90 = t46
        // & ~t30, t93 and t164 both t46 & t30, t127 and t103 both t30 | t46, t134 = t30 & ~t46,
        // and t178 = t30 ^ t46.
        state.t90 = state.t46 & ~state.t30;

        state.t93 = state.t46 & ~state.t90;
        state.t124 = state.t14 | state.t46;
        state.t164 = state.t46 & state.t30;
        state.t153 = state.t164 & state.t14;
        state.t127 = state.t30 | state.t46;

        state.t134 = state.t30 & ~state.t46;
        state.t103 = state.t134 | state.t46;
        state.t178 = state.t30 ^ state.t46;
        state.t171 = state.t14 | state.t178;

        state.t117 = state.t53 | state.t117;
        state.t27 = state.t117 ^ state.t27;
        state.t156 = state.t27 ^ state.t156;
        state.t156 = state.t21 & state.t156;
        state.t156 = state.t174 ^ state.t156;
        state.t64 = state.t156 ^ state.t64;

        // t125 here is t53 | (t29 & ~t75) from above. t156 = t29 & t75 joins it before t45, t142
        // and t21 take part, and the result lands in t42.
        state.t156 = state.t29 & state.t75;
        state.t125 = state.t156 ^ state.t125;
        state.t125 = state.t45 | state.t125;
        state.t125 = state.t142 ^ state.t125;
        state.t108 = state.t125 ^ state.t108;
        state.t108 = state.t108 & state.t21;
        state.t108 = state.t85 ^ state.t108;
        state.t42 = state.t108 ^ state.t42;

        // With t42 updated, t174 and t142 both become t20 & ~t42 & ~t50, while t27 keeps the
        // unmasked t20 & ~t42. t85 and t174 are reused after their earlier values were consumed
        // into t42 and t64.
        state.t108 = state.t42 | state.t20;
        state.t108 = state.t50 & ~state.t108;

        state.t85 = state.t42 | state.t50;
        state.t125 = state.t42 | state.t20;
        state.t142 = state.t20 & ~state.t42;
        state.t174 = state.t142 & ~state.t50;
        state.t142 = state.t142 & ~state.t50;
        state.t27 = state.t20 & ~state.t42;

        state.t156 = state.t156 & ~state.t53;
        state.t117 = state.t156 & state.t45;
        state.t117 = state.t150 ^ state.t117;
        state.t82 = state.t117 ^ state.t82;
        state.t82 = state.t21 & ~state.t82;

        state.t156 = state.t45 & ~state.t156;
        state.t156 = state.t165 ^ state.t156;
        state.t173 = state.t156 ^ state.t173;
        state.t82 = state.t173 ^ state.t82;
        state.t68 = state.t82 ^ state.t68;
        state.t82 = state.t68 & ~state.t14;

        // t62 still holds the value set from t73. The t129 chain folds it through t109 and t121
        // into t33.
        state.t129 = state.t62 & ~state.t129;

        state.t129 = state.t109 ^ state.t129;
        state.t121 = state.t129 ^ state.t121;
        state.t33 = state.t121 ^ state.t33;
        // t33 drives this block, with t17, t25, t71 and t41 as masks. t17 still has its entry
        // value here, because it is only rewritten after t74 is formed.
        state.t121 = state.t17 & ~state.t33;
        state.t121 = state.t148 ^ state.t121;
        state.t121 = state.t121 & ~state.t25;

        state.t176 = state.t33 | state.t176;
        state.t176 = state.t105 ^ state.t176;
        state.t176 = state.t176 ^ state.t25;

        state.t129 = state.t106 & ~state.t33;
        state.t129 = state.t130 ^ state.t129;

        state.t109 = state.t33 | state.t105;
        state.t109 = state.t17 ^ state.t109;
        state.t122 = state.t109 ^ state.t122;

        state.t109 = state.t49 & ~state.t33;
        state.t109 = state.t106 ^ state.t109;
        state.t109 = state.t109 & state.t25;

        state.t173 = state.t33 | state.t49;
        state.t173 = state.t105 ^ state.t173;
        state.t173 = state.t25 | state.t173;

        state.t156 = state.t33 | state.t49;

        state.t165 = state.t130 ^ state.t33;
        state.t165 = state.t25 & ~state.t165;
        state.t165 = state.t156 ^ state.t165;
        state.t165 = state.t71 | state.t165;

        state.t156 = state.t17 & ~state.t33;
        state.t156 = state.t25 | state.t156;

        // t148 ^ (t148 & ~t33) keeps the bits of t148 that are also set in t33, so t117 = t148 &
        // t33.
        state.t117 = state.t148 & ~state.t33;
        state.t117 = state.t148 ^ state.t117;
        state.t140 = state.t117 ^ state.t140;
        state.t140 = state.t71 | state.t140;

        state.t121 = state.t117 ^ state.t121;
        state.t121 = state.t71 | state.t121;

        state.t109 = state.t117 ^ state.t109;
        state.t109 = state.t109 & ~state.t71;
        state.t109 = state.t33 ^ state.t109;
        state.t109 = state.t41 & ~state.t109;

        state.t175 = state.t117 ^ state.t175;

        state.t117 = state.t25 | state.t33;
        state.t165 = state.t117 ^ state.t165;
        state.t165 = state.t41 & ~state.t165;

        state.t117 = state.t130 & ~state.t33;
        state.t117 = state.t49 ^ state.t117;
        state.t117 = state.t117 & state.t25;
        state.t117 = state.t49 ^ state.t117;
        state.t117 = state.t71 | state.t117;

        state.t150 = state.t33 | state.t105;

        state.t148 = state.t148 & ~state.t33;
        state.t148 = state.t106 ^ state.t148;
        state.t89 = state.t148 ^ state.t89;
        state.t89 = state.t89 & ~state.t71;
        state.t89 = state.t176 ^ state.t89;

        // t176 is reused here because its earlier value was already consumed by t89 just above.
        state.t176 = state.t139 & ~state.t33;
        state.t176 = state.t17 ^ state.t176;
        state.t176 = state.t176 & state.t25;
        state.t176 = state.t150 ^ state.t176;
        state.t140 = state.t176 ^ state.t140;

        // t130 is rewritten from its own earlier value, which was read several times above, so
        // this has to come after those reads.
        state.t130 = state.t130 & ~state.t33;
        state.t130 = state.t105 ^ state.t130;

        state.t105 = state.t25 & ~state.t130;
        state.t105 = state.t129 ^ state.t105;
        state.t117 = state.t105 ^ state.t117;
        state.t165 = state.t117 ^ state.t165;
        state.t56 = state.t165 ^ state.t56;

        state.t156 = state.t130 ^ state.t156;
        state.t121 = state.t156 ^ state.t121;
        state.t109 = state.t121 ^ state.t109;
        state.t52 = state.t109 ^ state.t52;

        state.t177 = state.t33 | state.t177;
        state.t177 = state.t139 ^ state.t177;

        state.t173 = state.t177 ^ state.t173;
        state.t173 = state.t173 & ~state.t71;
        state.t173 = state.t175 ^ state.t173;
        state.t173 = state.t41 & ~state.t173;
        state.t173 = state.t140 ^ state.t173;
        state.t38 = state.t173 ^ state.t38;

        state.t173 = state.t16 | state.t38;

        // t107 still holds t149 | t16, so it becomes (t16 | t38) ^ (t16 | t149). That is the set
        // of bits where t16 is clear and exactly one of t38 and t149 is set.
        state.t107 = state.t173 ^ state.t107;
        state.t172 = state.t107 ^ state.t172;
        state.t172 = state.t46 & ~state.t172;

        // t173 becomes t163 | t149 | t16 | t38 and keeps that value until t103 is XOR-ed into it.
        state.t173 = state.t149 | state.t173;
        state.t173 = state.t163 | state.t173;

        // t103 here is t30 | t46, so the result is t46 ^ (t38 & (t30 | t46)).
        state.t103 = state.t38 & state.t103;
        state.t103 = state.t46 ^ state.t103;

        state.t140 = state.t149 | state.t38;

        state.t175 = state.t38 & state.t134;

        state.t139 = state.t16 ^ state.t38;
        state.t109 = state.t163 | state.t139;

        state.t121 = state.t139 & ~state.t149;
        state.t121 = state.t16 ^ state.t121;

        state.t156 = state.t139 ^ state.t149;

        state.t130 = state.t139 & ~state.t149;
        state.t165 = state.t38 & state.t46;
        state.t165 = state.t14 | state.t165;
        state.t165 = state.t103 ^ state.t165;

        state.t103 = state.t16 & ~state.t38;
        state.t117 = state.t103 & ~state.t149;
        state.t117 = state.t117 & ~state.t163;
        state.t173 = state.t103 ^ state.t173;
        state.t173 = state.t46 & ~state.t173;

        state.t105 = state.t103 | state.t38;
        state.t129 = state.t105 ^ state.t149;

        state.t117 = state.t129 ^ state.t117;
        state.t103 = state.t103 & ~state.t163;
        state.t103 = state.t107 ^ state.t103;
        state.t103 = state.t46 & state.t103;
        state.t103 = state.t117 ^ state.t103;

        state.t117 = state.t38 & state.t16;
        state.t107 = state.t117 & ~state.t163;
        state.t107 = state.t121 ^ state.t107;
        state.t107 = state.t46 & ~state.t107;

        state.t129 = state.t117 & ~state.t149;
        state.t129 = state.t117 ^ state.t129;
        state.t109 = state.t129 ^ state.t109;
        state.t109 = state.t46 & ~state.t109;

        state.t129 = state.t129 & ~state.t163;
        state.t129 = state.t140 ^ state.t129;
        state.t107 = state.t129 ^ state.t107;

        state.t117 = state.t163 | state.t117;
        state.t117 = state.t156 ^ state.t117;
        state.t173 = state.t117 ^ state.t173;

        state.t117 = state.t178 ^ state.t38;

        state.t156 = state.t38 & ~state.t134;
        state.t156 = state.t164 ^ state.t156;
        state.t129 = state.t38 & state.t164;
        state.t171 = state.t129 ^ state.t171;

        state.t129 = state.t38 & ~state.t149;
        state.t154 = state.t38 ^ state.t154;
        state.t140 = state.t163 & ~state.t154;
        state.t140 = state.t121 ^ state.t140;
        state.t109 = state.t140 ^ state.t109;

        state.t140 = state.t38 & ~state.t178;
        state.t140 = state.t178 ^ state.t140;

        state.t127 = state.t38 & ~state.t127;
        state.t127 = state.t134 ^ state.t127;

        // t121 = t38 & ~t16, so t176 = t38 & ~t121 reduces to t38 & t16.
        state.t121 = state.t38 & ~state.t16;

        state.t176 = state.t38 & ~state.t121;
        state.t150 = state.t149 | state.t176;
        state.t150 = state.t139 ^ state.t150;
        state.t150 = state.t150 & ~state.t163;
        state.t150 = state.t154 ^ state.t150;
        state.t172 = state.t150 ^ state.t172;

        state.t130 = state.t176 ^ state.t130;

        state.t129 = state.t176 ^ state.t129;

        // t121 ^ (t121 & ~t149) keeps t121 & t149, so t176 = t38 & ~t16 & t149. t154 then gets
        // (t149 | t121) ^ t121, which is t149 & ~t121.
        state.t176 = state.t121 & ~state.t149;
        state.t176 = state.t121 ^ state.t176;
        state.t150 = state.t46 & ~state.t176;

        state.t154 = state.t149 | state.t121;
        state.t154 = state.t121 ^ state.t154;
        state.t154 = state.t163 & ~state.t154;
        state.t154 = state.t139 ^ state.t154;
        state.t150 = state.t154 ^ state.t150;

        state.t154 = state.t163 | state.t121;
        state.t154 = state.t129 ^ state.t154;
        state.t154 = state.t46 & state.t154;
        state.t154 = state.t176 ^ state.t154;

        // t121 is finished last because t176 and t154 above read its simpler form, t38 & ~t16.
        // After the final XOR with t46, the result stays in t121 for the t54 step.
        state.t121 = state.t149 | state.t121;
        state.t121 = state.t105 ^ state.t121;
        state.t121 = state.t163 | state.t121;
        state.t121 = state.t130 ^ state.t121;
        state.t121 = state.t121 ^ state.t46;

        // t93 and t90 still hold t46 & t30 and t46 & ~t30 from the t46 block. The two t14 masks
        // turn the same intermediate into t105 and t130.
        state.t130 = state.t38 & ~state.t90;

        state.t130 = state.t93 ^ state.t130;
        state.t105 = state.t14 | state.t130;
        state.t105 = state.t127 ^ state.t105;
        state.t130 = state.t14 | state.t130;
        state.t130 = state.t90 ^ state.t130;

        state.t127 = state.t38 & ~state.t46;

        state.t127 = state.t134 ^ state.t127;
        state.t127 = state.t14 | state.t127;
        state.t127 = state.t156 ^ state.t127;

        state.t93 = state.t38 & ~state.t93;
        state.t93 = state.t178 ^ state.t93;
        state.t93 = state.t14 | state.t93;
        state.t93 = state.t175 ^ state.t93;

        // t46 ^ (t38 & ~t46) equals t46 | t38, because the two terms share no set bit.
        state.t175 = state.t38 & ~state.t46;

        state.t175 = state.t46 ^ state.t175;

        state.t178 = state.t175 & ~state.t14;
        state.t178 = state.t38 ^ state.t178;

        state.t175 = state.t14 | state.t175;

        // t90 still holds t46 & ~t30, so the result is t46 ^ (t38 & t46 & ~t30).
        state.t90 = state.t38 & state.t90;
        state.t90 = state.t46 ^ state.t90;

        state.t175 = state.t90 ^ state.t175;
        state.t156 = state.t14 | state.t90;
        state.t156 = state.t117 ^ state.t156;

        state.t134 = state.t38 & ~state.t46;
        state.t134 = state.t14 | state.t134;
        state.t134 = state.t140 ^ state.t134;

        state.t164 = state.t38 & state.t164;
        state.t164 = state.t30 ^ state.t164;
        state.t164 = state.t14 & state.t164;
        state.t164 = state.t117 ^ state.t164;

        state.t101 = state.t177 ^ state.t101;
        state.t101 = state.t71 | state.t101;
        state.t101 = state.t122 ^ state.t101;
        state.t101 = state.t101 & state.t41;
        state.t101 = state.t89 ^ state.t101;
        state.t58 = state.t101 ^ state.t58;

        // t58 and t20 define the next group: t101 = t58 & ~t20 and t89 = t20 & ~t58. t122 = t89 ^
        // (t89 & ~t42) reduces to t89 & t42 before ~t50 is applied.
        state.t101 = state.t58 & ~state.t20;

        state.t89 = state.t20 & ~state.t58;
        state.t122 = state.t89 & ~state.t42;
        state.t122 = state.t89 ^ state.t122;
        state.t122 = state.t122 & ~state.t50;

        state.t89 = state.t89 & ~state.t42;
        state.t89 = state.t101 ^ state.t89;
        // t177 and t89 take the same value masked by ~t50. t89 keeps it until t125 is XOR-ed in.
        state.t177 = state.t89 & ~state.t50;

        state.t89 = state.t89 & ~state.t50;

        // t129 = t20 & ~(t58 & t20) = t20 & ~t58. t85, still t42 | t50, absorbs it.
        state.t117 = state.t58 ^ state.t20;
        state.t140 = state.t117 & ~state.t42;

        state.t176 = state.t58 & state.t20;
        state.t129 = state.t20 & ~state.t176;

        state.t85 = state.t129 ^ state.t85;

        state.t139 = state.t42 | state.t129;

        state.t139 = state.t101 ^ state.t139;
        state.t139 = state.t139 ^ state.t50;

        state.t125 = state.t129 ^ state.t125;
        state.t148 = state.t125 & ~state.t50;
        state.t89 = state.t125 ^ state.t89;

        state.t27 = state.t176 ^ state.t27;
        state.t174 = state.t27 ^ state.t174;

        state.t106 = state.t176 & ~state.t42;
        state.t106 = state.t106 & ~state.t50;
        state.t106 = state.t129 ^ state.t106;

        state.t129 = state.t42 | state.t176;

        // t81 is reused as t20 | t58. (t42 | t81) ^ t81 leaves t42 & ~t81 before t50 is XOR-ed in
        // for t137.
        state.t81 = state.t20 | state.t58;
        state.t128 = state.t81 & ~state.t42;

        state.t137 = state.t42 | state.t81;
        state.t137 = state.t81 ^ state.t137;
        state.t137 = state.t137 ^ state.t50;

        state.t73 = state.t42 | state.t81;
        state.t73 = state.t101 ^ state.t73;
        // t86 still holds t20 | t50 from the t50 step, so this XOR mixes that OR with the t73
        // value.
        state.t86 = state.t73 ^ state.t86;

        state.t73 = state.t81 & ~state.t42;
        state.t73 = state.t176 ^ state.t73;
        state.t73 = state.t73 & ~state.t50;

        // t81 & ~t20 reduces to t58 & ~t20, the same value t101 had at the start of this group.
        state.t101 = state.t81 & ~state.t20;
        state.t177 = state.t101 ^ state.t177;

        state.t140 = state.t101 ^ state.t140;
        state.t142 = state.t140 ^ state.t142;

        state.t140 = state.t50 & ~state.t140;
        state.t140 = state.t125 ^ state.t140;

        state.t125 = state.t42 | state.t101;
        state.t125 = state.t176 ^ state.t125;

        state.t148 = state.t125 ^ state.t148;

        state.t128 = state.t101 ^ state.t128;
        state.t128 = state.t50 | state.t128;
        state.t128 = state.t27 ^ state.t128;

        state.t81 = state.t42 | state.t81;
        state.t81 = state.t117 ^ state.t81;

        state.t73 = state.t81 ^ state.t73;

        // t62 is replaced here, after its last use as a mask. t83 and t92 are read with their
        // entry values before being rebuilt below from t15.
        state.t62 = state.t92 & state.t62;
        state.t62 = state.t83 ^ state.t62;

        state.t100 = state.t62 | state.t100;
        state.t100 = state.t145 ^ state.t100;
        state.t15 = state.t100 ^ state.t15;

        // The new t15 and t31 drive this group: t100 = t31 & t15, and t145 = t31 & ~t100, which is
        // t31 & ~t15.
        state.t100 = state.t31 & state.t15;
        state.t145 = state.t31 & ~state.t100;

        state.t145 = state.t39 | state.t145;
        state.t145 = state.t47 & state.t145;
        // t87 still holds t39 | t31 from the first block, and t147 still holds its value masked by
        // t47 and t23, so both chains combine early and late values.
        state.t87 = state.t100 ^ state.t87;
        state.t87 = state.t47 & ~state.t87;
        state.t147 = state.t87 ^ state.t147;
        state.t147 = state.t77 | state.t147;

        // t100 ^ (t100 & ~t39) keeps t100 & t39, so t87 = t31 & t15 & t39 before t47 splits it
        // into t100 and t87.
        state.t87 = state.t100 & ~state.t39;
        state.t87 = state.t100 ^ state.t87;

        state.t100 = state.t47 & state.t87;

        state.t87 = state.t47 & ~state.t87;
        // t62 = t15 ^ t31. t92 = (t39 | t62) ^ t62 is t39 & ~t62, and t81 = t62 ^ (t62 & ~t39) is
        // t62 & t39.
        state.t62 = state.t15 ^ state.t31;
        state.t83 = state.t39 | state.t62;

        state.t92 = state.t39 | state.t62;
        state.t92 = state.t62 ^ state.t92;

        state.t92 = state.t47 & ~state.t92;
        state.t81 = state.t62 & ~state.t39;
        state.t81 = state.t62 ^ state.t81;

        state.t100 = state.t81 ^ state.t100;
        state.t145 = state.t81 ^ state.t145;
        state.t99 = state.t62 ^ state.t99;
        state.t92 = state.t99 ^ state.t92;
        state.t92 = state.t23 | state.t92;
        state.t92 = state.t145 ^ state.t92;
        state.t92 = state.t77 | state.t92;
        state.t145 = state.t47 & state.t99;

        state.t99 = state.t99 & ~state.t47;

        state.t62 = state.t39 | state.t62;
        state.t62 = state.t15 ^ state.t62;

        state.t81 = state.t15 & ~state.t31;
        state.t81 = state.t81 ^ state.t39;
        state.t99 = state.t81 ^ state.t99;

        state.t117 = state.t39 | state.t15;
        state.t117 = state.t47 & ~state.t117;
        state.t117 = state.t62 ^ state.t117;
        state.t117 = state.t117 & ~state.t23;

        // t27 takes t47 & (t15 | t31). Then t62 = (t15 | t31) & ~t31 reduces to t15 & ~t31.
        state.t62 = state.t15 | state.t31;
        state.t27 = state.t47 & state.t62;
        state.t27 = state.t81 ^ state.t27;
        state.t117 = state.t27 ^ state.t117;

        state.t62 = state.t62 & ~state.t31;
        state.t145 = state.t62 ^ state.t145;
        state.t145 = state.t23 | state.t145;
        state.t145 = state.t100 ^ state.t145;
        state.t145 = state.t77 & state.t145;

        state.t79 = state.t15 | state.t79;
        state.t79 = state.t111 ^ state.t79;
        state.t74 = state.t79 ^ state.t74;

        // The new t74 is the mask for most lines in this group. Since t122 = t74 & ~t36, t89 = t36
        // | t122 reduces to t36 | t74.
        state.t79 = state.t52 | state.t74;

        state.t142 = state.t74 & ~state.t142;
        state.t142 = state.t89 ^ state.t142;

        state.t85 = state.t74 & state.t85;
        state.t85 = state.t122 ^ state.t85;
        state.t85 = state.t85 | state.t66;

        state.t122 = state.t74 & ~state.t36;

        state.t89 = state.t36 | state.t122;

        state.t108 = state.t74 & ~state.t108;
        state.t108 = state.t148 ^ state.t108;

        state.t129 = state.t74 & ~state.t129;
        state.t129 = state.t177 ^ state.t129;
        state.t129 = state.t66 | state.t129;

        state.t177 = state.t36 | state.t74;

        state.t106 = state.t74 & state.t106;
        state.t106 = state.t139 ^ state.t106;
        state.t85 = state.t106 ^ state.t85;

        // t17 is rewritten for the only time in the method. Each earlier use of t17 as a mask saw
        // its entry value.
        state.t17 = state.t85 ^ state.t17;

        state.t73 = state.t74 & ~state.t73;
        state.t73 = state.t140 ^ state.t73;
        state.t129 = state.t73 ^ state.t129;
        state.t129 = state.t129 ^ state.t31;

        // t140 = t36 & ~t74, so t106 = t36 & ~t140 reduces to t36 & t74, the same value as t73.
        state.t73 = state.t74 & state.t36;

        state.t140 = state.t36 & ~state.t74;
        state.t85 = state.t52 & ~state.t140;

        state.t106 = state.t36 & ~state.t140;

        state.t86 = state.t74 & state.t86;
        state.t86 = state.t137 ^ state.t86;
        state.t86 = state.t66 | state.t86;
        state.t86 = state.t108 ^ state.t86;
        state.t37 = state.t86 ^ state.t37;

        state.t174 = state.t74 & state.t174;
        state.t174 = state.t128 ^ state.t174;
        state.t174 = state.t174 & ~state.t66;
        state.t174 = state.t142 ^ state.t174;
        state.t19 = state.t174 ^ state.t19;

        state.t174 = state.t74 ^ state.t36;

        state.t141 = state.t15 | state.t141;
        state.t141 = state.t94 ^ state.t141;
        state.t24 = state.t141 ^ state.t24;

        // t141 is reused three times. Its third form, t15 ^ (t39 | t15), is t39 & ~t15.
        state.t141 = state.t15 & ~state.t39;
        state.t141 = state.t31 ^ state.t141;
        state.t87 = state.t141 ^ state.t87;

        state.t141 = state.t39 | state.t15;
        state.t141 = state.t15 ^ state.t141;
        state.t94 = state.t47 & ~state.t141;
        state.t94 = state.t83 ^ state.t94;
        state.t94 = state.t23 | state.t94;

        state.t151 = state.t15 | state.t151;
        state.t151 = state.t166 ^ state.t151;
        state.t22 = state.t151 ^ state.t22;

        // t22 masks values prepared in the t38 section: t165, t171, t90, t134, t175, t178 and
        // t124. t76 then acts as a second mask, and the results reach t55, t41, t45 and t98.
        state.t165 = state.t22 & state.t165;
        state.t165 = state.t130 ^ state.t165;
        state.t165 = state.t76 & state.t165;

        state.t171 = state.t22 & state.t171;
        state.t171 = state.t93 ^ state.t171;
        state.t171 = state.t171 | state.t76;

        state.t90 = state.t22 & state.t90;
        state.t90 = state.t153 ^ state.t90;
        state.t90 = state.t76 | state.t90;

        state.t134 = state.t22 & state.t134;

        state.t134 = state.t105 ^ state.t134;
        state.t134 = state.t134 & ~state.t76;

        state.t175 = state.t22 & state.t175;
        state.t175 = state.t127 ^ state.t175;
        state.t90 = state.t175 ^ state.t90;
        state.t55 = state.t90 ^ state.t55;

        state.t178 = state.t22 & ~state.t178;
        state.t178 = state.t156 ^ state.t178;
        state.t171 = state.t178 ^ state.t171;
        state.t41 = state.t171 ^ state.t41;

        // t19 ^ (t19 & ~t41) keeps t19 & t41. t156, t90 and t175 take the OR, XOR and AND-NOT
        // combinations of t19 and t41.
        state.t171 = state.t19 & ~state.t41;
        state.t171 = state.t19 ^ state.t171;
        state.t156 = state.t41 | state.t19;

        state.t90 = state.t19 ^ state.t41;
        state.t175 = state.t19 & ~state.t41;
        // t178 is read after being folded into t171, so its value here is still the one masked by
        // t22.
        state.t165 = state.t178 ^ state.t165;
        state.t45 = state.t165 ^ state.t45;

        state.t124 = state.t22 & state.t124;
        state.t124 = state.t164 ^ state.t124;

        state.t134 = state.t124 ^ state.t134;
        state.t98 = state.t134 ^ state.t98;
        state.t134 = state.t19 | state.t98;

        state.t124 = state.t19 & ~state.t98;
        state.t78 = state.t78 & ~state.t15;
        state.t78 = state.t159 ^ state.t78;
        state.t72 = state.t78 ^ state.t72;

        // From t48 and the new t72: t159 = t48 ^ t72, t178 and t127 both t48 | t72, t105 = t72 &
        // ~t48, and t153 = t72 & ~t105, which is t72 & t48.
        state.t78 = state.t56 & state.t72;
        state.t159 = state.t48 ^ state.t72;
        state.t164 = state.t56 & state.t159;

        state.t165 = state.t48 & ~state.t72;
        state.t178 = state.t72 | state.t165;

        state.t127 = state.t48 | state.t72;
        state.t105 = state.t72 & ~state.t48;
        state.t153 = state.t72 & ~state.t105;
        state.t93 = state.t64 & ~state.t105;

        state.t130 = state.t15 & ~state.t39;
        state.t151 = state.t130 & ~state.t47;
        state.t151 = state.t23 | state.t151;
        state.t151 = state.t99 ^ state.t151;
        state.t147 = state.t151 ^ state.t147;
        state.t54 = state.t147 ^ state.t54;

        // t29 receives its second update here. Reads before this point saw the value from the
        // first one.
        state.t154 = state.t54 & ~state.t154;
        state.t154 = state.t150 ^ state.t154;
        state.t29 = state.t154 ^ state.t29;

        state.t154 = state.t29 & ~state.t37;
        state.t150 = state.t45 | state.t29;
        state.t147 = state.t29 & state.t37;

        state.t103 = state.t54 & ~state.t103;
        state.t103 = state.t172 ^ state.t103;
        state.t103 = state.t103 ^ state.t15;

        state.t172 = state.t103 & state.t129;

        // t51 is updated for the second time, and t109 and t121 are then rebuilt from it together
        // with t19.
        state.t109 = state.t54 & ~state.t109;
        state.t109 = state.t121 ^ state.t109;
        state.t51 = state.t109 ^ state.t51;

        state.t109 = state.t51 & ~state.t19;
        state.t121 = state.t19 | state.t51;

        state.t107 = state.t54 & state.t107;
        state.t107 = state.t173 ^ state.t107;
        state.t33 = state.t107 ^ state.t33;

        state.t107 = state.t33 & ~state.t41;
        state.t173 = state.t41 | state.t33;
        state.t130 = state.t47 & state.t130;
        state.t130 = state.t141 ^ state.t130;
        state.t130 = state.t23 | state.t130;
        state.t130 = state.t87 ^ state.t130;
        state.t145 = state.t130 ^ state.t145;
        state.t40 = state.t145 ^ state.t40;

        // t127 is t48 | t72 here. t145 becomes t56 & t40 & ~t127, and after t127 absorbs t40 the
        // two are XOR-ed.
        state.t145 = state.t40 & ~state.t127;
        state.t145 = state.t56 & state.t145;
        state.t87 = state.t40 & ~state.t72;
        state.t87 = state.t56 | state.t87;
        state.t127 = state.t127 ^ state.t40;
        state.t145 = state.t127 ^ state.t145;

        state.t141 = state.t40 & state.t48;
        state.t141 = state.t72 ^ state.t141;
        state.t141 = state.t56 & state.t141;

        state.t151 = state.t40 & ~state.t105;
        state.t151 = state.t165 ^ state.t151;
        state.t99 = state.t56 & state.t151;
        state.t99 = state.t153 ^ state.t99;

        state.t166 = state.t40 & state.t178;
        state.t166 = state.t48 ^ state.t166;
        state.t78 = state.t166 ^ state.t78;
        state.t78 = state.t64 & state.t78;

        // t83 keeps the full OR of t16, t149 and t40, while t166 = t40 ^ that OR, which is (t16 |
        // t149) & ~t40.
        state.t166 = state.t149 | state.t40;
        state.t83 = state.t16 | state.t166;

        state.t166 = state.t16 | state.t166;
        state.t166 = state.t40 ^ state.t166;

        state.t142 = state.t40 & ~state.t48;
        state.t142 = state.t159 ^ state.t142;

        state.t128 = state.t56 & state.t142;

        state.t142 = state.t142 & ~state.t56;

        state.t86 = state.t40 & ~state.t153;
        state.t86 = state.t72 ^ state.t86;

        state.t108 = state.t40 & state.t149;
        state.t137 = state.t108 & ~state.t48;
        state.t137 = state.t132 ^ state.t137;
        state.t137 = state.t137 & ~state.t119;

        state.t139 = state.t108 & ~state.t16;

        state.t148 = state.t108 ^ state.t16;
        state.t148 = state.t148 | state.t48;
        state.t148 = state.t108 ^ state.t148;
        state.t148 = state.t119 | state.t148;

        // t105 ^ (t40 & ~t105) equals t105 | t40, because the terms share no set bit.
        state.t111 = state.t40 & ~state.t105;

        state.t111 = state.t105 ^ state.t111;
        state.t111 = state.t111 & ~state.t56;
        state.t111 = state.t151 ^ state.t111;
        state.t93 = state.t111 ^ state.t93;

        // t111 is replaced by t149 ^ t40 and XOR-ed into t83. t151 and t83 then take the AND and
        // the AND-NOT of t48 with that result.
        state.t111 = state.t149 ^ state.t40;

        state.t83 = state.t111 ^ state.t83;
        state.t151 = state.t48 & state.t83;
        state.t151 = state.t119 | state.t151;

        state.t83 = state.t48 & ~state.t83;

        state.t100 = state.t16 | state.t111;
        state.t62 = state.t100 | state.t48;

        state.t62 = state.t166 ^ state.t62;
        state.t148 = state.t62 ^ state.t148;

        state.t148 = state.t24 & state.t148;

        state.t100 = state.t100 & ~state.t48;
        state.t62 = state.t40 & ~state.t149;
        state.t110 = state.t62 ^ state.t110;
        state.t110 = state.t110 & ~state.t119;

        state.t166 = state.t62 ^ state.t16;
        state.t62 = state.t40 & ~state.t62;
        state.t62 = state.t16 | state.t62;
        state.t62 = state.t108 ^ state.t62;
        state.t62 = state.t48 & ~state.t62;
        state.t62 = state.t111 ^ state.t62;

        // t105 ^ (t40 & t105) keeps t105 & ~t40 before the t56 mask is applied.
        state.t27 = state.t40 & state.t105;
        state.t27 = state.t105 ^ state.t27;

        state.t27 = state.t56 & ~state.t27;
        state.t27 = state.t127 ^ state.t27;
        state.t78 = state.t27 ^ state.t78;

        state.t27 = state.t40 & ~state.t48;
        state.t27 = state.t72 ^ state.t27;

        state.t142 = state.t27 ^ state.t142;
        state.t142 = state.t64 & ~state.t142;

        state.t127 = state.t56 & ~state.t27;
        state.t127 = state.t86 ^ state.t127;
        state.t127 = state.t64 & state.t127;

        // t159 ^ (t40 & ~t159) is t159 | t40. The chain through t164, t64, t99 and t18 leads to
        // the second update of t21, and t150, still t45 | t29, is then masked by the new t21.
        state.t86 = state.t40 & ~state.t159;
        state.t86 = state.t159 ^ state.t86;
        state.t164 = state.t86 ^ state.t164;
        state.t164 = state.t64 & ~state.t164;
        state.t164 = state.t99 ^ state.t164;
        state.t164 = state.t18 | state.t164;

        state.t86 = state.t56 & ~state.t86;

        state.t99 = state.t40 & ~state.t165;
        state.t99 = state.t159 ^ state.t99;
        state.t99 = state.t56 | state.t99;
        state.t99 = state.t27 ^ state.t99;
        state.t127 = state.t99 ^ state.t127;

        state.t164 = state.t127 ^ state.t164;
        state.t21 = state.t164 ^ state.t21;
        state.t150 = state.t21 & state.t150;

        // t164 ^ (t56 & ~t164) is t164 | t56.
        state.t164 = state.t40 & ~state.t48;
        state.t164 = state.t153 ^ state.t164;

        state.t153 = state.t56 & ~state.t164;
        state.t153 = state.t164 ^ state.t153;

        state.t164 = state.t40 & state.t72;
        state.t164 = state.t159 ^ state.t164;
        state.t159 = state.t56 & state.t164;

        state.t159 = state.t48 ^ state.t159;
        state.t159 = state.t64 & state.t159;
        state.t159 = state.t141 ^ state.t159;
        state.t159 = state.t18 | state.t159;

        state.t87 = state.t164 ^ state.t87;
        state.t142 = state.t87 ^ state.t142;
        state.t159 = state.t142 ^ state.t159;

        state.t35 = state.t159 ^ state.t35;
        // With the new t35, t159 = t51 & ~t35 and t142 = t51 & ~t159, which is t51 & t35. Later
        // pairs such as t99 and t27, or t159 and t109, start from the same OR before they diverge.
        state.t159 = state.t51 & ~state.t35;
        state.t142 = state.t51 & ~state.t159;
        state.t121 = state.t159 ^ state.t121;

        state.t121 = state.t121 & ~state.t98;
        state.t121 = state.t35 ^ state.t121;
        state.t87 = state.t19 | state.t159;
        state.t87 = state.t51 ^ state.t87;
        state.t87 = state.t98 | state.t87;

        state.t164 = state.t19 | state.t159;
        state.t141 = state.t159 & ~state.t19;
        state.t127 = state.t35 & ~state.t51;

        state.t99 = state.t19 | state.t127;
        state.t27 = state.t19 | state.t127;
        state.t27 = state.t142 ^ state.t27;

        state.t142 = state.t51 | state.t127;
        state.t99 = state.t142 ^ state.t99;
        state.t99 = state.t98 | state.t99;

        state.t142 = state.t142 & ~state.t19;
        state.t142 = state.t35 ^ state.t142;
        state.t99 = state.t142 ^ state.t99;

        state.t127 = state.t127 & ~state.t19;
        state.t127 = state.t159 ^ state.t127;

        state.t124 = state.t127 ^ state.t124;
        state.t127 = state.t51 | state.t35;
        state.t109 = state.t127 ^ state.t109;
        state.t127 = state.t98 & ~state.t109;
        state.t127 = state.t35 ^ state.t127;
        state.t87 = state.t109 ^ state.t87;
        state.t109 = state.t35 ^ state.t19;

        state.t159 = state.t109 | state.t98;
        state.t159 = state.t141 ^ state.t159;
        state.t109 = state.t109 | state.t98;

        state.t109 = state.t27 ^ state.t109;

        state.t27 = state.t35 ^ state.t51;
        state.t164 = state.t27 ^ state.t164;
        state.t134 = state.t164 ^ state.t134;

        state.t164 = state.t40 & state.t178;
        state.t86 = state.t164 ^ state.t86;
        state.t86 = state.t64 & state.t86;
        state.t86 = state.t145 ^ state.t86;
        state.t86 = state.t86 & ~state.t18;
        state.t86 = state.t93 ^ state.t86;

        state.t71 = state.t86 ^ state.t71;

        // With the new t71 and t55, t86 and t93 both hold t71 & ~t55, and t145, t164 and t142 all
        // hold t71 & t55. t141 = t17 & (t55 ^ t71).
        state.t86 = state.t71 & ~state.t55;
        state.t93 = state.t71 & ~state.t55;
        state.t145 = state.t71 & state.t55;
        state.t164 = state.t71 & state.t55;
        state.t27 = state.t71 & state.t17;
        state.t141 = state.t55 ^ state.t71;
        state.t141 = state.t17 & state.t141;
        state.t142 = state.t71 & state.t55;

        state.t178 = state.t40 & state.t178;
        state.t178 = state.t165 ^ state.t178;
        state.t128 = state.t178 ^ state.t128;
        state.t128 = state.t64 & ~state.t128;
        state.t128 = state.t153 ^ state.t128;
        state.t128 = state.t128 & ~state.t18;
        state.t128 = state.t78 ^ state.t128;

        state.t61 = state.t128 ^ state.t61;
        // t128 = t149 & ~t40, so t78 = t128 | t40 reduces to t149 | t40.
        state.t128 = state.t149 & ~state.t40;
        state.t78 = state.t128 | state.t40;
        state.t153 = state.t78 & ~state.t16;
        state.t153 = state.t149 ^ state.t153;

        state.t100 = state.t153 ^ state.t100;
        state.t151 = state.t100 ^ state.t151;
        state.t148 = state.t151 ^ state.t148;
        // t148 ends with an XOR of t39. t151 and t178 are then set to t129 | t148, and t100 and
        // t165 to t148 & ~t129.
        state.t148 = state.t148 ^ state.t39;

        state.t151 = state.t129 | state.t148;
        state.t100 = state.t148 & ~state.t129;
        state.t178 = state.t129 | state.t148;
        state.t165 = state.t148 & ~state.t129;

        state.t83 = state.t153 ^ state.t83;

        state.t78 = state.t78 & ~state.t16;
        state.t78 = state.t78 & ~state.t48;
        state.t78 = state.t139 ^ state.t78;
        state.t78 = state.t24 & ~state.t78;

        state.t155 = state.t128 ^ state.t155;
        state.t155 = state.t155 | state.t48;
        state.t155 = state.t16 ^ state.t155;
        state.t155 = state.t119 | state.t155;

        state.t139 = state.t16 | state.t128;
        state.t139 = state.t149 ^ state.t139;
        state.t105 = state.t48 & state.t139;
        state.t105 = state.t166 ^ state.t105;
        state.t105 = state.t105 & ~state.t119;
        state.t105 = state.t62 ^ state.t105;

        state.t139 = state.t139 & ~state.t48;
        state.t139 = state.t111 ^ state.t139;
        state.t155 = state.t139 ^ state.t155;

        // t128 ^ (t128 & ~t16) keeps t128 & t16. The result passes through t48, t132, t137, t24
        // and t105 into t53.
        state.t139 = state.t128 & ~state.t16;
        state.t139 = state.t128 ^ state.t139;
        state.t139 = state.t48 & state.t139;
        state.t139 = state.t132 ^ state.t139;
        state.t137 = state.t139 ^ state.t137;
        state.t137 = state.t24 & ~state.t137;
        state.t137 = state.t105 ^ state.t137;
        state.t53 = state.t137 ^ state.t53;

        // After the last update of t53, t137 and t139 both hold t53 & ~t45, t132 and t62 both hold
        // t53 & t45, t105 = t45 ^ t53, and t81 = t111 ^ (t16 | t128). Nothing later in this method
        // reads them, so they stay in the state as left here.
        state.t137 = state.t53 & ~state.t45;

        state.t105 = state.t45 ^ state.t53;
        state.t139 = state.t53 & ~state.t45;
        state.t132 = state.t53 & state.t45;
        state.t62 = state.t53 & state.t45;
        state.t81 = state.t16 | state.t128;
        state.t81 = state.t111 ^ state.t81;

    }
}
