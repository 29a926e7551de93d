/*
 * Evaluates one fixed network of bitwise AND, OR, XOR and NOT operations over the numbered words
 * of a BitsliceState, which the constructor binds and every call to processBlock then changes in place.
 * Each operator works bit by bit, so every bit position across the words runs the same boolean
 * function with no carries or shifts between positions. The method reads nothing but the state and
 * writes nothing but the state, so anything it depends on must already be in the words, and its
 * results can only be seen through them. Many words are reused as scratch and read again later,
 * which makes the exact order of the statements part of the function.
 */
package unnamed;

/**
 * Keeps one reference to a BitsliceState. Every call to processBlock reads and overwrites that object's
 * fields, so any other holder of the same state object sees the changes, and two calls in a row
 * give a different result from one call.
 */
final class PermutationRound implements BlockTransform {
    /**
     * Assigned only in the constructor, which stores the reference it is given. A null argument is
     * kept as it is, and the first field access in processBlock would then throw NullPointerException.
     */
    private BitsliceState state;
    PermutationRound(BitsliceState bitsliceState){
        state = bitsliceState;
    }

    // Applies a fixed boolean circuit to the shared state words; the arguments are not used.
    @Override
    public final void processBlock(byte[] input, byte[] output) {
        // Together with the next two statements this gives w301 = w142 ^ ((w305 ^ w301) & ~w331).
        // Where a bit of w331 is 1 the masked term is cleared and the result bit equals w142.
        // Example with four-bit lanes: w305=1100, w301=1010, w331=0011, w142=0001 gives 0110 &
        // 1100 = 0100, and then 0100 ^ 0001 = 0101.
        state.w301 = (state.w305 ^ state.w301);
        // w331 still holds its value from entry here, because w331 is first reassigned much later
        // when it is folded. This statement and the other reads of w331 before that fold use the
        // incoming state.
        state.w301 = (state.w301 & (~state.w331));
        state.w301 = (state.w142 ^ state.w301);
        // w228 becomes w435 ^ (w333 & ~(w301 ^ w228)). Where w333 has a 0 bit, only w435 passes
        // through.
        state.w228 = (state.w301 ^ state.w228);
        state.w228 = (state.w333 & (~state.w228));
        state.w228 = (state.w435 ^ state.w228);
        // First in-place fold: w208 keeps its old bits XORed with the term just built, and the
        // updated w208 then selects terms for the statements that follow. It keeps this value
        // until it is reassigned near the point where w437 is folded, so every read before that
        // point sees the folded value.
        state.w208 = (state.w228 ^ state.w208);
        // From here w228, w435, w333, w301, w142 and w305 are reused as temporaries. Their earlier
        // contents are lost, so later statements must not assume these fields still hold the
        // values built above.
        state.w228 = (state.w208 & (~state.w422));
        state.w435 = (state.w200 & state.w228);
        state.w333 = (state.w200 & (~state.w208));
        state.w301 = (state.w200 & state.w208);
        state.w142 = (state.w208 & state.w422);
        state.w305 = (state.w422 & (~state.w142));
        state.w341 = (state.w142 ^ state.w341);
        state.w301 = (state.w142 ^ state.w301);
        // w147 must be taken before w301 is widened by the OR below. After the OR, w238 & w301
        // would equal w238 itself, since w238 & (x | w238) = w238 for any x.
        state.w147 = (state.w238 & state.w301);
        state.w301 = (state.w301 | state.w238);
        state.w443 = (state.w200 & state.w142);
        state.w443 = (state.w208 ^ state.w443);
        state.w443 = (state.w443 | state.w238);
        state.w431 = (state.w142 ^ state.w431);
        state.w236 = (state.w238 & state.w431);
        state.w236 = (state.w341 ^ state.w236);
        state.w247 = (state.w431 | state.w238);
        state.w247 = (state.w341 ^ state.w247);
        // XORing w208 into w220 and then masking with w238 gives w220 = w431 ^ (w238 & (w208 ^
        // w220)), followed by clearing every bit where w144 is 1.
        state.w220 = (state.w208 ^ state.w220);
        state.w220 = (state.w238 & state.w220);
        state.w220 = (state.w431 ^ state.w220);
        state.w220 = (state.w220 & (~state.w144));
        // w431 = w208 | w422 acts as a shared mask for the next group. Both reads of w200 & w431
        // below see this same value, because w431 is not changed until it is narrowed.
        state.w431 = (state.w208 | state.w422);
        state.w341 = (state.w200 & (~state.w431));
        state.w341 = (state.w422 ^ state.w341);
        state.w341 = (state.w238 & state.w341);
        state.w445 = (state.w200 & state.w431);
        state.w445 = (state.w305 ^ state.w445);
        state.w304 = (state.w238 | state.w445);
        state.w304 = (state.w329 ^ state.w304);
        state.w341 = (state.w445 ^ state.w341);
        state.w341 = (state.w341 & (~state.w144));
        // w445 is built a second time from w200 & w431 because its previous value was consumed by
        // w304 and w341 and then replaced.
        state.w445 = (state.w200 & state.w431);
        // Since w431 was w208 | w422, this leaves w208 & ~w422. Per bit: w208=1 and w422=0 gives
        // 1, and every other combination gives 0.
        state.w431 = (state.w431 & (~state.w422));
        state.w445 = (state.w431 ^ state.w445);
        state.w445 = (state.w238 | state.w445);
        state.w329 = (state.w200 & (~state.w431));
        state.w329 = (state.w228 ^ state.w329);
        state.w329 = (state.w329 & (~state.w238));
        // w309 = w422 & ~w208 is the mirror of the narrowed w431, so together the two words mark
        // the bits where exactly one of w208 and w422 is set.
        state.w309 = (state.w422 & (~state.w208));
        state.w120 = (state.w309 ^ state.w120);
        state.w235 = (state.w120 & (~state.w238));
        state.w235 = (state.w333 ^ state.w235);
        state.w235 = (state.w144 | state.w235);
        state.w235 = (state.w304 ^ state.w235);
        state.w304 = (state.w120 & (~state.w238));
        state.w304 = (state.w208 ^ state.w304);
        state.w304 = (state.w144 | state.w304);
        state.w333 = (state.w200 & state.w309);
        state.w333 = (state.w431 ^ state.w333);
        state.w329 = (state.w333 ^ state.w329);
        state.w329 = (state.w144 | state.w329);
        // w431 is now the XOR w208 ^ w422. It stays unchanged until after w407 is folded, so the
        // later reads of w200 & ~w431 and w200 & w431 all use this XOR.
        state.w431 = (state.w208 ^ state.w422);
        state.w435 = (state.w431 ^ state.w435);
        state.w443 = (state.w435 ^ state.w443);
        state.w220 = (state.w443 ^ state.w220);
        state.w443 = (state.w200 & (~state.w431));
        state.w443 = (state.w305 ^ state.w443);
        state.w445 = (state.w443 ^ state.w445);
        state.w329 = (state.w445 ^ state.w329);
        state.w445 = (state.w200 & (~state.w431));
        state.w445 = (state.w228 ^ state.w445);
        state.w445 = (state.w238 & state.w445);
        state.w445 = (state.w120 ^ state.w445);
        state.w445 = (state.w445 & (~state.w144));
        state.w445 = (state.w236 ^ state.w445);
        // Where w216 has a 1 bit the accumulated term is inverted, and where w216 has a 0 bit the
        // result is 0. The next group works the same way: it ANDs with w216 without inverting.
        state.w445 = (state.w216 & (~state.w445));
        state.w236 = (state.w200 & state.w431);
        state.w236 = (state.w228 ^ state.w236);
        state.w236 = (state.w236 & (~state.w238));
        state.w236 = (state.w142 ^ state.w236);
        state.w236 = (state.w236 & (~state.w144));
        state.w236 = (state.w247 ^ state.w236);
        state.w236 = (state.w236 & state.w216);
        state.w236 = (state.w329 ^ state.w236);
        // Second fold: w339 takes its old value XORed with w236, and the new w339 then gates
        // several of the following updates (w401, w214, w211, w222, w338, w408, w227, w404)
        // through AND, AND-NOT or OR.
        state.w339 = (state.w236 ^ state.w339);
        // Each of these updates first masks the word's own entry value with w339 and then XORs in
        // another entry word. For example, w401 = w214 ^ (w401 & w339), so where w339 is 0 the
        // result is just w214.
        state.w401 = (state.w401 & state.w339);
        state.w401 = (state.w214 ^ state.w401);
        state.w214 = (state.w339 & state.w336);
        state.w214 = (state.w300 ^ state.w214);
        state.w211 = (state.w339 & state.w211);
        state.w211 = (state.w122 ^ state.w211);
        state.w211 = (state.w419 & state.w211);
        state.w222 = (state.w339 | state.w222);
        state.w222 = (state.w336 ^ state.w222);
        state.w211 = (state.w222 ^ state.w211);
        // w200 has not been reassigned yet, because its first write comes when w123 is split, so
        // this XOR still uses w200 exactly as it was on entry.
        state.w211 = (state.w211 ^ state.w200);
        // Caches the basic two-input combinations of w211 and w226 (AND, both AND-NOTs, XOR, OR).
        // The w342 group further down combines these with w342. Because w222 = w211 & w226, the
        // value w226 & ~w222 reduces to w226 & ~w211, the same bits later stored in w247.
        state.w222 = (state.w211 & state.w226);
        state.w336 = (state.w226 & (~state.w222));
        state.w122 = (state.w211 & (~state.w226));
        state.w300 = (state.w128 & state.w211);
        state.w236 = (state.w211 ^ state.w226);
        state.w329 = (state.w226 | state.w211);
        state.w247 = (state.w226 & (~state.w211));
        state.w338 = (state.w339 & (~state.w338));
        state.w338 = (state.w117 ^ state.w338);
        state.w338 = (state.w419 & (~state.w338));
        state.w338 = (state.w401 ^ state.w338);
        // Third fold: w138 absorbs w338 and then pairs with w248 and w206 to form the terms below.
        // The complement stored in w401 flips every bit of the new w138.
        state.w138 = (state.w338 ^ state.w138);
        state.w338 = (state.w138 | state.w248);
        state.w338 = (state.w248 ^ state.w338);
        state.w338 = (state.w338 & (~state.w206));
        state.w401 = (~state.w138);
        state.w117 = (state.w248 & (~state.w138));
        state.w117 = (state.w206 | state.w117);
        state.w228 = (state.w248 ^ state.w138);
        state.w120 = (state.w228 & state.w206);
        state.w443 = (state.w138 | state.w248);
        // Same masking pattern as w401 above, here with w408 and w404: the entry value is ANDed
        // with w339, XORed with another entry word, and then cleared wherever w419 is 1 before the
        // result is folded into w303 and w204.
        state.w408 = (state.w408 & state.w339);
        state.w408 = (state.w426 ^ state.w408);
        state.w408 = (state.w419 & (~state.w408));
        state.w227 = (state.w339 & (~state.w227));
        state.w227 = (state.w131 ^ state.w227);
        state.w408 = (state.w227 ^ state.w408);
        state.w303 = (state.w408 ^ state.w303);
        // w408 and w227 both end up as w303 & ~w332, so both hold 1 exactly where w303 is 1 and
        // w332 is 0.
        state.w408 = (state.w303 & (~state.w332));
        state.w227 = (state.w303 & (~state.w332));
        state.w404 = (state.w404 & state.w339);
        state.w404 = (state.w423 ^ state.w404);
        state.w404 = (state.w419 & (~state.w404));
        state.w404 = (state.w214 ^ state.w404);
        state.w204 = (state.w404 ^ state.w204);
        state.w404 = (state.w334 & (~state.w204));
        state.w214 = (~state.w204);
        // w431 still equals w208 ^ w422 from the first block. The chain ORs with w238 and XORs in
        // w333, w341 and w445 before folding into w331.
        state.w423 = (state.w200 & (~state.w431));
        state.w423 = (state.w422 ^ state.w423);
        state.w423 = (state.w423 | state.w238);
        state.w423 = (state.w333 ^ state.w423);
        state.w341 = (state.w423 ^ state.w341);
        state.w445 = (state.w341 ^ state.w445);
        // Fourth fold: from here the new w331 drives the next group, mostly in the form (w331 | x)
        // ^ y or (x & ~w331) ^ y. The reads of the entry values of w441, w437, w306, w400, w302
        // and w210 all come before each of them is overwritten.
        state.w331 = (state.w445 ^ state.w331);
        state.w441 = (state.w441 & (~state.w331));
        state.w441 = (state.w437 ^ state.w441);
        // w437 is overwritten only after the statement above has read its entry value. Swapping
        // the two statements would feed the new w437 into w441.
        state.w437 = (state.w331 | state.w250);
        state.w437 = (state.w335 ^ state.w437);
        state.w437 = (state.w307 & (~state.w437));
        state.w437 = (state.w114 ^ state.w437);
        state.w437 = (state.w437 | state.w245);
        state.w306 = (state.w306 & (~state.w331));
        state.w306 = (state.w348 ^ state.w306);
        state.w306 = (state.w307 & (~state.w306));
        state.w400 = (state.w331 & (~state.w400));
        state.w400 = (state.w421 ^ state.w400);
        state.w348 = (state.w250 & (~state.w331));
        state.w348 = (state.w421 ^ state.w348);
        state.w302 = (state.w331 | state.w302);
        state.w302 = (state.w438 ^ state.w302);
        state.w302 = (state.w307 & (~state.w302));
        state.w302 = (state.w400 ^ state.w302);
        state.w210 = (state.w331 | state.w210);
        state.w210 = (state.w205 ^ state.w210);
        state.w210 = (state.w210 & state.w307);
        state.w210 = (state.w348 ^ state.w210);
        state.w210 = (state.w210 | state.w245);
        state.w210 = (state.w302 ^ state.w210);
        // Fifth fold: w342 absorbs the w210 term and is then combined with the cached w211/w226
        // words, and with w128, into w210, w302, w348, w300, w205, w400, w438, w236, w421, w114,
        // w335, w445, w341, w336, w329 and w222.
        state.w342 = (state.w210 ^ state.w342);
        state.w210 = (state.w342 & (~state.w211));
        state.w210 = (state.w247 ^ state.w210);
        state.w210 = (state.w128 & state.w210);
        state.w302 = (state.w342 & (~state.w211));
        state.w302 = (state.w211 ^ state.w302);
        state.w210 = (state.w302 ^ state.w210);
        state.w348 = (state.w342 & state.w222);
        state.w348 = (state.w236 ^ state.w348);
        state.w300 = (state.w348 ^ state.w300);
        state.w205 = (state.w342 & (~state.w222));
        // w400 = w348 ^ (w205 & ~w128), and w205 is then widened by w128. The order matters,
        // because after the OR every bit set in w128 is set in w205, so w205 & ~w128 taken
        // afterwards would keep only w205's bits outside w128.
        state.w400 = (state.w205 & (~state.w128));
        state.w400 = (state.w348 ^ state.w400);
        state.w205 = (state.w128 | state.w205);
        state.w205 = (state.w302 ^ state.w205);
        state.w302 = (state.w342 & (~state.w329));
        state.w302 = (state.w329 ^ state.w302);
        state.w302 = (state.w302 | state.w128);
        state.w348 = (state.w342 & state.w329);
        state.w348 = (state.w122 ^ state.w348);
        state.w438 = (state.w342 & state.w211);
        state.w438 = (state.w236 ^ state.w438);
        state.w236 = (state.w342 & (~state.w226));
        state.w236 = (state.w226 ^ state.w236);
        state.w421 = (state.w342 & (~state.w226));
        state.w421 = (state.w421 & (~state.w128));
        state.w421 = (state.w236 ^ state.w421);
        state.w236 = (state.w342 & state.w222);
        state.w114 = (state.w342 & state.w247);
        state.w114 = (state.w226 ^ state.w114);
        state.w335 = (state.w342 & (~state.w222));
        state.w335 = (state.w247 ^ state.w335);
        state.w445 = (state.w342 & state.w122);
        state.w341 = (state.w342 & state.w226);
        state.w341 = (state.w122 ^ state.w341);
        state.w341 = (state.w341 & (~state.w128));
        state.w341 = (state.w438 ^ state.w341);
        // w438 becomes w211 ^ w342 ^ w128. Because XOR is associative, this is the same three-way
        // parity whatever the grouping.
        state.w438 = (state.w211 ^ state.w342);
        state.w438 = (state.w438 ^ state.w128);
        state.w336 = (state.w336 ^ state.w342);
        state.w336 = (state.w128 & (~state.w336));
        state.w336 = (state.w236 ^ state.w336);
        state.w329 = (state.w342 & (~state.w329));
        state.w329 = (state.w128 | state.w329);
        state.w329 = (state.w114 ^ state.w329);
        state.w222 = (state.w342 & state.w222);
        state.w222 = (state.w226 ^ state.w222);
        state.w222 = (state.w128 & state.w222);
        state.w222 = (state.w236 ^ state.w222);
        // w250 still holds its entry value here, and the entry value has already been read twice
        // above. XORing in the new w331 changes it to the form used for w306.
        state.w250 = (state.w250 ^ state.w331);
        state.w306 = (state.w250 ^ state.w306);
        state.w250 = (state.w331 | state.w439);
        state.w250 = (state.w132 ^ state.w250);
        state.w351 = (state.w250 ^ state.w351);
        state.w351 = (state.w351 & (~state.w245));
        state.w250 = (state.w440 & (~state.w331));
        state.w250 = (state.w442 ^ state.w250);
        // Sixth fold: w422 takes the w250 term. All of its earlier uses as a mask in the first
        // block saw the entry value. w250 then receives the bitwise complement of the new w422.
        state.w422 = (state.w250 ^ state.w422);
        state.w250 = (~state.w422);
        state.w132 = (state.w249 & state.w331);
        state.w132 = (state.w219 ^ state.w132);
        // Seventh fold: w148 absorbs the w132 term and is then paired with w334. Note that w435 =
        // (w148 | w334) & ~w334 reduces to w148 & ~w334, the same bits as w132 two lines later.
        state.w148 = (state.w132 ^ state.w148);
        state.w132 = (state.w148 & (~state.w334));
        state.w114 = (state.w334 & (~state.w148));
        state.w122 = (state.w148 & state.w334);
        state.w423 = (state.w334 & (~state.w122));
        state.w333 = (state.w148 ^ state.w334);
        state.w131 = (state.w333 & state.w204);
        state.w426 = (~state.w148);
        state.w305 = (state.w148 | state.w334);
        state.w435 = (state.w305 & (~state.w334));
        state.w415 = (state.w331 | state.w415);
        state.w415 = (state.w324 ^ state.w415);
        state.w415 = (state.w415 & state.w307);
        state.w440 = (state.w331 & (~state.w440));
        state.w440 = (state.w442 ^ state.w440);
        // Folds into w318, then w402 and w134. w134 takes w351 ^ w402 ^ w424 over its old bits,
        // where w351 had been masked to zero wherever w245 is 1.
        state.w318 = (state.w440 ^ state.w318);
        state.w440 = (state.w318 & state.w332);
        state.w442 = (state.w318 & (~state.w303));
        state.w424 = (state.w331 | state.w424);
        state.w424 = (state.w420 ^ state.w424);
        state.w402 = (state.w424 ^ state.w402);
        state.w351 = (state.w402 ^ state.w351);
        state.w134 = (state.w351 ^ state.w134);
        state.w133 = (state.w133 & state.w331);
        state.w133 = (state.w439 ^ state.w133);
        state.w133 = (state.w307 & (~state.w133));
        state.w133 = (state.w441 ^ state.w133);
        state.w133 = (state.w133 & (~state.w245));
        state.w133 = (state.w306 ^ state.w133);
        // w345 takes the accumulated w133 chain. The very next statement reads w133 only to
        // replace it with w345 & w138.
        state.w345 = (state.w133 ^ state.w345);
        state.w133 = (state.w345 & state.w138);
        state.w420 = (state.w420 & (~state.w331));
        state.w420 = (state.w232 ^ state.w420);
        state.w415 = (state.w420 ^ state.w415);
        state.w437 = (state.w415 ^ state.w437);
        // w208 still holds the value folded in at the top of the method, so w437 ends as the w415
        // chain XORed with that fold. The next statement, which overwrites w208, must stay after
        // this one.
        state.w437 = (state.w437 ^ state.w208);
        state.w415 = (state.w437 | state.w206);
        state.w420 = (state.w437 & state.w206);
        state.w232 = (~state.w437);
        state.w249 = (state.w331 | state.w249);
        state.w249 = (state.w219 ^ state.w249);
        // w407 absorbs (w331 | w249) ^ w219, and w249 is then reused to hold the complement of the
        // new w407.
        state.w407 = (state.w249 ^ state.w407);
        state.w249 = (~state.w407);
        // w431 is still w208 ^ w422 here, where w422 now holds its folded value and w208 still
        // holds its first fold, so the term reads the updated masks.
        state.w431 = (state.w200 & state.w431);
        state.w431 = (state.w309 ^ state.w431);
        state.w431 = (state.w238 & state.w431);
        state.w208 = (state.w200 & (~state.w208));
        state.w208 = (state.w142 ^ state.w208);
        state.w431 = (state.w208 ^ state.w431);
        state.w431 = (state.w144 | state.w431);
        state.w147 = (state.w208 ^ state.w147);
        state.w431 = (state.w147 ^ state.w431);
        state.w431 = (state.w216 & (~state.w431));
        state.w431 = (state.w220 ^ state.w431);
        // Eighth fold: w123 takes the result of a chain that reuses the first-block words w309,
        // w238, w144, w216 and w220. It is then paired with w251, w325, w322 and w344, each of
        // which still holds its entry value at this point.
        state.w123 = (state.w431 ^ state.w123);
        state.w431 = (state.w123 | state.w251);
        state.w220 = (state.w325 | state.w431);
        state.w220 = (state.w123 ^ state.w220);
        state.w147 = (state.w431 & state.w322);
        state.w431 = (state.w322 & (~state.w431));
        state.w431 = (state.w220 ^ state.w431);
        state.w220 = (state.w251 & (~state.w123));
        state.w142 = (state.w251 & (~state.w220));
        state.w343 = (state.w220 ^ state.w343);
        state.w343 = (state.w343 & (~state.w322));
        state.w343 = (state.w416 ^ state.w343);
        state.w328 = (state.w220 ^ state.w328);
        // This is the first write to w200. Its entry value is gone from here on, and later reads
        // of w200 see these scratch values.
        state.w200 = (state.w123 & (~state.w251));
        state.w238 = (state.w322 & (~state.w200));
        state.w238 = (state.w328 ^ state.w238);
        state.w149 = (state.w238 ^ state.w149);
        state.w411 = (state.w200 ^ state.w411);
        state.w411 = (state.w322 & (~state.w411));
        state.w411 = (state.w142 ^ state.w411);
        state.w411 = (state.w344 & (~state.w411));
        state.w142 = (state.w251 | state.w200);
        state.w238 = (state.w123 ^ state.w251);
        state.w328 = (state.w238 & (~state.w325));
        state.w328 = (state.w238 ^ state.w328);
        state.w328 = (state.w328 & state.w322);
        state.w328 = (state.w416 ^ state.w328);
        state.w328 = (state.w344 & (~state.w328));
        state.w328 = (state.w431 ^ state.w328);
        state.w328 = (state.w225 | state.w328);
        state.w319 = (state.w238 ^ state.w319);
        state.w431 = (state.w319 & (~state.w322));
        state.w431 = (state.w319 ^ state.w431);
        state.w416 = (state.w319 & state.w322);
        state.w319 = (state.w322 & (~state.w319));
        state.w319 = (state.w220 ^ state.w319);
        state.w220 = (state.w325 | state.w238);
        state.w220 = (state.w200 ^ state.w220);
        state.w220 = (state.w322 & (~state.w220));
        state.w200 = (state.w238 ^ state.w325);
        state.w147 = (state.w200 ^ state.w147);
        state.w411 = (state.w147 ^ state.w411);
        state.w328 = (state.w411 ^ state.w328);
        // Ninth fold: w140 absorbs the w328 chain and is then combined with w148, w334, w204,
        // w345, w305, w122, w423 and w333 into many one-use terms.
        state.w140 = (state.w328 ^ state.w140);
        state.w328 = (state.w345 & (~state.w140));
        state.w147 = (state.w140 & state.w305);
        state.w200 = (state.w140 & state.w132);
        state.w200 = (state.w435 ^ state.w200);
        state.w309 = (state.w140 & state.w148);
        state.w309 = (state.w333 ^ state.w309);
        state.w309 = (state.w309 & state.w204);
        state.w219 = (state.w140 ^ state.w345);
        state.w306 = (state.w140 & state.w334);
        state.w306 = (state.w148 ^ state.w306);
        state.w441 = (state.w306 & (~state.w204));
        state.w439 = (state.w140 & (~state.w148));
        state.w439 = (state.w132 ^ state.w439);
        state.w439 = (state.w439 & (~state.w204));
        state.w435 = (state.w140 & (~state.w435));
        state.w435 = (state.w114 ^ state.w435);
        state.w435 = (state.w435 & (~state.w204));
        state.w132 = (state.w140 & (~state.w122));
        state.w132 = (state.w305 ^ state.w132);
        state.w351 = (state.w140 & state.w334);
        state.w441 = (state.w351 ^ state.w441);
        state.w351 = (state.w140 & (~state.w423));
        state.w351 = (state.w333 ^ state.w351);
        state.w402 = (state.w204 | state.w351);
        state.w424 = (state.w140 & (~state.w148));
        state.w424 = (state.w334 ^ state.w424);
        // w324 and w424 both start as w204 | w424. They diverge later, when w147 is XORed into
        // w324 and w306 into w424.
        state.w324 = (state.w204 | state.w424);
        state.w424 = (state.w204 | state.w424);
        state.w114 = (state.w140 & state.w114);
        state.w114 = (state.w204 | state.w114);
        state.w433 = (state.w140 & state.w345);
        state.w233 = (state.w345 & (~state.w433));
        state.w314 = (state.w315 & state.w433);
        state.w337 = (state.w140 | state.w345);
        state.w311 = (state.w337 & (~state.w345));
        state.w349 = (state.w140 & (~state.w345));
        state.w405 = (state.w315 & state.w349);
        state.w412 = (state.w315 & state.w349);
        state.w414 = (state.w140 & (~state.w423));
        state.w414 = (state.w305 ^ state.w414);
        state.w114 = (state.w414 ^ state.w114);
        state.w402 = (state.w414 ^ state.w402);
        state.w414 = (state.w140 & (~state.w305));
        state.w414 = (state.w305 ^ state.w414);
        state.w414 = (state.w204 | state.w414);
        state.w414 = (state.w147 ^ state.w414);
        state.w147 = (state.w140 & (~state.w423));
        state.w234 = (state.w204 | state.w147);
        state.w234 = (state.w351 ^ state.w234);
        state.w324 = (state.w147 ^ state.w324);
        state.w147 = (state.w140 & (~state.w333));
        // w351 is taken from w147 before w147 is reused by the next statements. w131 likewise
        // folds in this w147 before w147 is reassigned.
        state.w351 = (state.w147 & (~state.w204));
        state.w351 = (state.w132 ^ state.w351);
        state.w131 = (state.w147 ^ state.w131);
        state.w147 = (state.w140 & (~state.w334));
        state.w147 = (state.w334 ^ state.w147);
        state.w147 = (state.w147 & (~state.w204));
        state.w147 = (state.w306 ^ state.w147);
        state.w306 = (state.w140 & (~state.w148));
        state.w306 = (state.w333 ^ state.w306);
        state.w424 = (state.w306 ^ state.w424);
        state.w204 = (state.w306 & (~state.w204));
        state.w204 = (state.w200 ^ state.w204);
        state.w435 = (state.w306 ^ state.w435);
        state.w305 = (state.w140 & state.w305);
        state.w305 = (state.w122 ^ state.w305);
        state.w404 = (state.w305 ^ state.w404);
        // w122 is reused as scratch from here. Its earlier value, w148 & w334, has already been
        // read for w423, w132 and w305.
        state.w305 = (state.w123 & (~state.w325));
        state.w122 = (state.w305 & state.w322);
        state.w122 = (state.w344 & state.w122);
        state.w122 = (state.w431 ^ state.w122);
        state.w122 = (state.w225 | state.w122);
        state.w431 = (state.w123 & state.w251);
        state.w150 = (state.w431 ^ state.w150);
        state.w150 = (state.w150 & state.w322);
        state.w431 = (state.w123 & (~state.w325));
        state.w431 = (state.w238 ^ state.w431);
        state.w220 = (state.w431 ^ state.w220);
        state.w220 = (state.w344 & (~state.w220));
        state.w220 = (state.w319 ^ state.w220);
        state.w220 = (state.w225 & state.w220);
        state.w220 = (state.w411 ^ state.w220);
        // Tenth fold: w144 takes the w220 chain and is paired with w206 and w437. Where w144 is 1
        // and w206 is 0, w238 = w144 & ~w206 is 1, and w306 = w144 & ~w238 is then 0.
        state.w144 = (state.w220 ^ state.w144);
        state.w220 = (state.w206 ^ state.w144);
        state.w411 = (state.w206 & state.w144);
        state.w319 = (state.w206 & (~state.w144));
        state.w431 = (state.w144 | state.w319);
        state.w431 = (state.w431 & (~state.w437));
        state.w238 = (state.w144 & (~state.w206));
        state.w306 = (state.w144 & (~state.w238));
        state.w200 = (state.w306 & (~state.w437));
        state.w333 = (state.w437 | state.w306);
        state.w132 = (state.w206 | state.w144);
        state.w321 = (~state.w144);
        state.w231 = (state.w325 | state.w123);
        state.w231 = (state.w142 ^ state.w231);
        state.w142 = (state.w322 | state.w231);
        state.w142 = (state.w305 ^ state.w142);
        state.w142 = (state.w344 & state.w142);
        state.w142 = (state.w343 ^ state.w142);
        state.w122 = (state.w142 ^ state.w122);
        // w202 absorbs the accumulated w122 chain, and w122 is then reused to hold the complement
        // of the new w202.
        state.w202 = (state.w122 ^ state.w202);
        state.w122 = (~state.w202);
        state.w150 = (state.w231 ^ state.w150);
        state.w150 = (state.w344 & state.w150);
        state.w416 = (state.w231 ^ state.w416);
        state.w150 = (state.w416 ^ state.w150);
        state.w150 = (state.w150 & (~state.w225));
        state.w150 = (state.w149 ^ state.w150);
        // w126 takes the w150 chain and is paired with w134. w416 stores their XOR and w305 their
        // AND, and the w350 group below reads these.
        state.w126 = (state.w150 ^ state.w126);
        state.w150 = (state.w134 & (~state.w126));
        state.w149 = (state.w150 & (~state.w332));
        state.w416 = (state.w126 ^ state.w134);
        state.w231 = (state.w126 & (~state.w134));
        state.w142 = (state.w231 | state.w134);
        state.w343 = (~state.w126);
        state.w305 = (state.w134 & state.w126);
        state.w301 = (state.w208 ^ state.w301);
        state.w304 = (state.w301 ^ state.w304);
        state.w304 = (state.w216 & state.w304);
        state.w304 = (state.w235 ^ state.w304);
        // w223 becomes the main selector for most of the rest of the method. It keeps this folded
        // value until it is overwritten in the w350 group, so every read before that, including
        // the XOR into w415, uses it.
        state.w223 = (state.w304 ^ state.w223);
        state.w304 = (state.w223 & (~state.w310));
        state.w304 = (state.w346 ^ state.w304);
        state.w235 = (state.w223 & (~state.w201));
        state.w235 = (state.w115 ^ state.w235);
        state.w235 = (state.w235 & (~state.w129));
        state.w235 = (state.w243 ^ state.w235);
        state.w301 = (state.w223 & (~state.w201));
        state.w301 = (state.w201 ^ state.w301);
        state.w301 = (state.w145 | state.w301);
        state.w208 = (state.w223 & state.w346);
        state.w208 = (state.w201 ^ state.w208);
        state.w308 = (state.w223 & state.w429);
        state.w308 = (state.w413 ^ state.w308);
        state.w323 = (state.w308 ^ state.w323);
        state.w308 = (state.w223 & (~state.w346));
        state.w308 = (state.w115 ^ state.w308);
        state.w230 = (state.w223 & state.w429);
        state.w301 = (state.w230 ^ state.w301);
        state.w301 = (state.w137 & state.w301);
        state.w230 = (state.w223 & (~state.w444));
        state.w230 = (state.w129 | state.w230);
        state.w230 = (state.w208 ^ state.w230);
        state.w208 = (state.w223 & (~state.w310));
        state.w208 = (state.w413 ^ state.w208);
        state.w127 = (state.w223 & state.w429);
        state.w127 = (state.w310 ^ state.w127);
        state.w127 = (state.w145 | state.w127);
        state.w409 = (state.w223 & (~state.w409));
        state.w409 = (state.w340 ^ state.w409);
        // w417 absorbs the masked w409 term, and its combinations with w248, w138 and w206 follow.
        // w248 keeps its value until later, when it is rebuilt from w326.
        state.w417 = (state.w409 ^ state.w417);
        state.w409 = (state.w417 & state.w248);
        state.w409 = (state.w409 & (~state.w138));
        state.w409 = (state.w248 ^ state.w409);
        state.w120 = (state.w409 ^ state.w120);
        state.w340 = (state.w248 & (~state.w417));
        state.w340 = (state.w340 & (~state.w138));
        state.w340 = (state.w248 ^ state.w340);
        state.w347 = (state.w417 & (~state.w248));
        state.w326 = (state.w347 & (~state.w138));
        state.w326 = (state.w347 ^ state.w326);
        state.w338 = (state.w326 ^ state.w338);
        state.w326 = (state.w138 | state.w347);
        state.w326 = (state.w248 ^ state.w326);
        state.w347 = (state.w138 | state.w347);
        state.w241 = (state.w417 | state.w248);
        state.w241 = (state.w241 ^ state.w138);
        state.w241 = (state.w241 & state.w206);
        state.w316 = (state.w417 & (~state.w138));
        state.w316 = (state.w248 ^ state.w316);
        state.w410 = (state.w206 | state.w316);
        state.w410 = (state.w409 ^ state.w410);
        state.w409 = (state.w316 & (~state.w206));
        state.w409 = (state.w248 ^ state.w409);
        state.w241 = (state.w316 ^ state.w241);
        state.w316 = (~state.w417);
        state.w242 = (state.w417 ^ state.w248);
        state.w443 = (state.w242 ^ state.w443);
        state.w221 = (state.w206 | state.w443);
        state.w221 = (state.w347 ^ state.w221);
        state.w443 = (state.w443 & (~state.w206));
        state.w347 = (state.w138 | state.w242);
        state.w347 = (state.w417 ^ state.w347);
        state.w130 = (state.w206 | state.w347);
        state.w130 = (state.w248 ^ state.w130);
        state.w347 = (state.w206 | state.w347);
        state.w347 = (state.w326 ^ state.w347);
        state.w326 = (state.w138 | state.w242);
        state.w326 = (state.w248 ^ state.w326);
        // w248 is overwritten only after every combination above that needed its older value has
        // been formed. w248 = w326 ^ (w326 & ~w206) equals w326 & w206.
        state.w248 = (state.w326 & (~state.w206));
        state.w248 = (state.w326 ^ state.w248);
        state.w326 = (state.w242 ^ state.w138);
        state.w117 = (state.w326 ^ state.w117);
        state.w326 = (state.w242 & (~state.w138));
        state.w326 = (state.w417 ^ state.w326);
        state.w443 = (state.w326 ^ state.w443);
        state.w242 = (state.w242 & state.w206);
        state.w242 = (state.w228 ^ state.w242);
        state.w417 = (state.w417 & (~state.w206));
        state.w417 = (state.w340 ^ state.w417);
        state.w406 = (state.w223 & (~state.w406));
        state.w406 = (state.w430 ^ state.w406);
        // w116 absorbs the w406 term and then takes part in many terms with w345, w138, w407,
        // w315, w124, w202 and w148. It keeps this value until it is rebuilt from w349 further
        // down.
        state.w116 = (state.w406 ^ state.w116);
        state.w406 = (state.w315 & state.w116);
        state.w406 = (state.w219 ^ state.w406);
        state.w430 = (state.w345 & state.w116);
        state.w311 = (state.w116 | state.w311);
        state.w311 = (state.w328 ^ state.w311);
        state.w340 = (state.w116 & (~state.w138));
        state.w228 = (state.w340 ^ state.w345);
        state.w326 = (state.w345 & state.w340);
        state.w326 = (state.w340 ^ state.w326);
        state.w326 = (state.w326 & state.w407);
        state.w340 = (state.w337 & (~state.w116));
        state.w340 = (state.w349 ^ state.w340);
        state.w237 = (state.w116 | state.w233);
        state.w237 = (state.w124 & (~state.w237));
        state.w433 = (state.w433 ^ state.w116);
        state.w314 = (state.w433 ^ state.w314);
        state.w314 = (state.w124 & (~state.w314));
        state.w314 = (state.w406 ^ state.w314);
        state.w406 = (state.w116 | state.w337);
        state.w406 = (state.w337 ^ state.w406);
        state.w405 = (state.w406 ^ state.w405);
        state.w405 = (state.w124 & state.w405);
        state.w433 = (state.w116 | state.w138);
        state.w427 = (state.w345 & (~state.w433));
        state.w427 = (state.w433 ^ state.w427);
        state.w427 = (state.w407 | state.w427);
        state.w326 = (state.w433 ^ state.w326);
        state.w330 = (state.w345 & state.w433);
        state.w313 = (state.w407 | state.w433);
        state.w139 = (state.w345 & state.w433);
        state.w139 = (state.w138 ^ state.w139);
        state.w427 = (state.w139 ^ state.w427);
        state.w427 = (state.w427 & (~state.w202));
        state.w433 = (state.w433 & (~state.w138));
        state.w139 = (state.w328 & (~state.w116));
        state.w139 = (state.w219 ^ state.w139);
        state.w403 = (state.w315 & (~state.w139));
        state.w239 = (state.w315 & state.w139);
        state.w317 = (~state.w116);
        state.w446 = (state.w116 | state.w337);
        state.w446 = (state.w233 ^ state.w446);
        state.w446 = (state.w315 & state.w446);
        state.w446 = (state.w311 ^ state.w446);
        state.w311 = (state.w116 | state.w345);
        state.w311 = (state.w337 ^ state.w311);
        state.w428 = (state.w315 & (~state.w311));
        state.w224 = (state.w138 & (~state.w116));
        state.w447 = (state.w345 & state.w224);
        state.w447 = (state.w447 & (~state.w407));
        state.w448 = (state.w407 | state.w224);
        state.w448 = (state.w228 ^ state.w448);
        state.w228 = (state.w345 & state.w224);
        state.w224 = (state.w224 & state.w407);
        state.w449 = (state.w349 & (~state.w116));
        state.w449 = (state.w124 & (~state.w449));
        // w450 = w116 ^ w138, and w500 = w138 ^ (w345 & ~w450). For example, with w116=1 and
        // w138=0 in one bit, w450 is 1, w500 is 0, and w451 is 1 where w407 is 0.
        state.w450 = (state.w116 ^ state.w138);
        state.w451 = (state.w450 & (~state.w407));
        state.w500 = (state.w345 & (~state.w450));
        state.w500 = (state.w138 ^ state.w500);
        state.w224 = (state.w500 ^ state.w224);
        state.w224 = (state.w202 | state.w224);
        state.w224 = (state.w326 ^ state.w224);
        state.w228 = (state.w450 ^ state.w228);
        state.w451 = (state.w228 ^ state.w451);
        state.w451 = (state.w451 & (~state.w202));
        state.w228 = (state.w337 & (~state.w116));
        state.w228 = (state.w219 ^ state.w228);
        state.w228 = (state.w315 & state.w228);
        state.w228 = (state.w139 ^ state.w228);
        state.w237 = (state.w228 ^ state.w237);
        state.w237 = (state.w148 | state.w237);
        state.w219 = (state.w219 & (~state.w116));
        state.w239 = (state.w219 ^ state.w239);
        state.w233 = (state.w116 | state.w233);
        state.w233 = (state.w345 ^ state.w233);
        state.w228 = (state.w233 | state.w315);
        state.w228 = (state.w139 ^ state.w228);
        state.w449 = (state.w228 ^ state.w449);
        state.w237 = (state.w449 ^ state.w237);
        // w207 absorbs the w237 chain, which is gated by w124 and ORed with w148. Where w148 is 1,
        // the bit XORed into w207 is 1.
        state.w207 = (state.w237 ^ state.w207);
        state.w403 = (state.w233 ^ state.w403);
        state.w337 = (state.w337 & (~state.w116));
        state.w337 = (state.w345 ^ state.w337);
        state.w428 = (state.w337 ^ state.w428);
        state.w337 = (state.w337 & (~state.w315));
        state.w337 = (state.w311 ^ state.w337);
        state.w405 = (state.w337 ^ state.w405);
        state.w405 = (state.w148 | state.w405);
        state.w337 = (state.w116 & state.w138);
        state.w311 = (state.w407 | state.w337);
        state.w311 = (state.w133 ^ state.w311);
        state.w311 = (state.w202 | state.w311);
        state.w330 = (state.w337 ^ state.w330);
        state.w133 = (state.w345 & state.w337);
        state.w233 = (state.w202 | state.w133);
        state.w311 = (state.w133 ^ state.w311);
        state.w133 = (state.w345 & (~state.w337));
        state.w133 = (state.w116 ^ state.w133);
        state.w133 = (state.w133 & (~state.w407));
        state.w133 = (state.w330 ^ state.w133);
        state.w330 = (state.w345 & (~state.w337));
        state.w330 = (state.w407 | state.w330);
        state.w330 = (state.w450 ^ state.w330);
        state.w233 = (state.w330 ^ state.w233);
        state.w430 = (state.w337 ^ state.w430);
        state.w330 = (state.w345 & (~state.w337));
        state.w330 = (state.w138 ^ state.w330);
        state.w447 = (state.w330 ^ state.w447);
        state.w447 = (state.w447 & (~state.w202));
        state.w447 = (state.w448 ^ state.w447);
        state.w337 = (state.w138 & (~state.w337));
        state.w337 = (state.w345 & (~state.w337));
        state.w337 = (state.w433 ^ state.w337);
        state.w337 = (state.w407 & (~state.w337));
        state.w433 = (state.w345 & state.w116);
        state.w433 = (state.w116 ^ state.w433);
        state.w433 = (state.w433 & (~state.w407));
        state.w433 = (state.w430 ^ state.w433);
        state.w430 = (state.w345 & (~state.w116));
        state.w430 = (state.w345 ^ state.w430);
        state.w138 = (state.w430 & (~state.w315));
        state.w138 = (state.w406 ^ state.w138);
        state.w138 = (state.w124 & (~state.w138));
        state.w138 = (state.w446 ^ state.w138);
        state.w405 = (state.w138 ^ state.w405);
        // w201 still holds its entry value here, because it is first written later in the w223
        // group. This XOR therefore mixes the incoming w201 into w405.
        state.w405 = (state.w405 ^ state.w201);
        state.w430 = (state.w315 & state.w430);
        state.w430 = (state.w340 ^ state.w430);
        state.w430 = (state.w124 & state.w430);
        state.w430 = (state.w428 ^ state.w430);
        state.w430 = (state.w430 & (~state.w148));
        state.w430 = (state.w314 ^ state.w430);
        // This makes w218 = ~(w430 ^ w218), so each bit becomes 1 where the two inputs agree. For
        // example, inputs 1 and 1 give 1, and 1 and 0 give 0. The same XOR-then-complement pattern
        // is used for w217, w213, w121, w419, w339, w245, w347 and w311.
        state.w218 = (state.w430 ^ state.w218);
        state.w218 = (~state.w218);
        state.w328 = (state.w328 & (~state.w116));
        state.w328 = (state.w140 ^ state.w328);
        state.w412 = (state.w328 ^ state.w412);
        state.w412 = (state.w124 & (~state.w412));
        state.w412 = (state.w403 ^ state.w412);
        state.w403 = (state.w345 & state.w116);
        state.w403 = (state.w450 ^ state.w403);
        state.w337 = (state.w403 ^ state.w337);
        state.w427 = (state.w337 ^ state.w427);
        state.w313 = (state.w403 ^ state.w313);
        state.w313 = (state.w313 & (~state.w202));
        state.w313 = (state.w433 ^ state.w313);
        state.w407 = (state.w403 & (~state.w407));
        state.w407 = (state.w500 ^ state.w407);
        state.w407 = (state.w202 | state.w407);
        state.w407 = (state.w133 ^ state.w407);
        // w116 is reused as scratch here, because every term that needed its folded value has
        // already been formed. The chain it builds is then folded into w344.
        state.w116 = (state.w349 ^ state.w116);
        state.w116 = (state.w315 & (~state.w116));
        state.w116 = (state.w219 ^ state.w116);
        state.w116 = (state.w124 & state.w116);
        state.w116 = (state.w239 ^ state.w116);
        state.w116 = (state.w148 | state.w116);
        state.w116 = (state.w412 ^ state.w116);
        state.w344 = (state.w116 ^ state.w344);
        // w346 is overwritten by w223 & ~w346. Its entry value was read only by the w304 term near
        // the start of this group.
        state.w346 = (state.w223 & (~state.w346));
        state.w243 = (state.w223 & (~state.w243));
        state.w243 = (state.w121 ^ state.w243);
        state.w243 = (state.w145 | state.w243);
        state.w243 = (state.w308 ^ state.w243);
        state.w243 = (state.w137 & (~state.w243));
        state.w308 = (state.w223 & (~state.w121));
        state.w116 = (state.w308 & (~state.w129));
        state.w116 = (state.w223 ^ state.w116);
        state.w127 = (state.w116 ^ state.w127);
        state.w127 = (state.w137 & (~state.w127));
        state.w308 = (state.w129 | state.w308);
        state.w115 = (state.w223 & state.w115);
        state.w115 = (state.w201 ^ state.w115);
        state.w115 = (state.w115 & state.w129);
        state.w201 = (state.w223 & (~state.w413));
        state.w201 = (state.w121 ^ state.w201);
        state.w201 = (state.w129 | state.w201);
        state.w201 = (state.w304 ^ state.w201);
        state.w201 = (state.w145 | state.w201);
        state.w201 = (state.w230 ^ state.w201);
        state.w243 = (state.w201 ^ state.w243);
        // w212 absorbs w243 ^ w201, and w243 then holds the complement of the new w212. The new
        // w212 gates w131, w324, w351 and w441 until it is reused as scratch in the w216 group.
        state.w212 = (state.w243 ^ state.w212);
        state.w243 = (~state.w212);
        state.w413 = (state.w413 ^ state.w223);
        state.w308 = (state.w413 ^ state.w308);
        state.w320 = (state.w223 & (~state.w320));
        state.w320 = (state.w240 ^ state.w320);
        // w136 absorbs the w320 term and then selects among the words cached by the w342 group:
        // w445, w300, w210, w335, w247, w421, w236 and w348. The results feed w217, w143, w322 and
        // w213.
        state.w136 = (state.w320 ^ state.w136);
        state.w445 = (state.w136 & (~state.w445));
        state.w445 = (state.w400 ^ state.w445);
        state.w300 = (state.w136 & (~state.w300));
        state.w300 = (state.w302 ^ state.w300);
        state.w300 = (state.w144 & state.w300);
        state.w210 = (state.w136 & state.w210);
        state.w210 = (state.w336 ^ state.w210);
        state.w300 = (state.w210 ^ state.w300);
        state.w217 = (state.w300 ^ state.w217);
        state.w217 = (~state.w217);
        state.w335 = (state.w136 & state.w335);
        state.w335 = (state.w329 ^ state.w335);
        state.w247 = (state.w136 & state.w247);
        state.w247 = (state.w205 ^ state.w247);
        state.w247 = (state.w144 & (~state.w247));
        state.w247 = (state.w445 ^ state.w247);
        state.w143 = (state.w247 ^ state.w143);
        state.w421 = (state.w136 & (~state.w421));
        state.w421 = (state.w438 ^ state.w421);
        state.w236 = (state.w136 & (~state.w236));
        state.w236 = (state.w222 ^ state.w236);
        state.w236 = (state.w236 & state.w144);
        state.w236 = (state.w421 ^ state.w236);
        state.w322 = (state.w236 ^ state.w322);
        state.w348 = (state.w136 & state.w348);
        state.w348 = (state.w341 ^ state.w348);
        state.w348 = (state.w144 & (~state.w348));
        state.w348 = (state.w335 ^ state.w348);
        state.w213 = (state.w348 ^ state.w213);
        state.w213 = (~state.w213);
        state.w312 = (state.w223 & state.w312);
        state.w312 = (state.w141 ^ state.w312);
        // w118 absorbs the w312 term and combines the w140-derived words (w414, w131, w324, w402,
        // w309, w351, w439, w441) into w121, w419, w209 and w135.
        state.w118 = (state.w312 ^ state.w118);
        state.w414 = (state.w118 & (~state.w414));
        state.w414 = (state.w234 ^ state.w414);
        state.w131 = (state.w118 & state.w131);
        state.w131 = (state.w204 ^ state.w131);
        state.w131 = (state.w212 | state.w131);
        state.w324 = (state.w118 & (~state.w324));
        state.w324 = (state.w404 ^ state.w324);
        state.w324 = (state.w324 & (~state.w212));
        state.w402 = (state.w118 & (~state.w402));
        state.w402 = (state.w435 ^ state.w402);
        state.w131 = (state.w402 ^ state.w131);
        state.w121 = (state.w131 ^ state.w121);
        state.w121 = (~state.w121);
        state.w309 = (state.w118 & (~state.w309));
        state.w309 = (state.w147 ^ state.w309);
        state.w351 = (state.w118 & state.w351);
        state.w351 = (state.w423 ^ state.w351);
        state.w351 = (state.w212 | state.w351);
        state.w351 = (state.w414 ^ state.w351);
        state.w419 = (state.w351 ^ state.w419);
        state.w419 = (~state.w419);
        state.w439 = (state.w118 & (~state.w439));
        state.w439 = (state.w114 ^ state.w439);
        state.w324 = (state.w439 ^ state.w324);
        state.w209 = (state.w324 ^ state.w209);
        state.w441 = (state.w118 & state.w441);
        state.w441 = (state.w424 ^ state.w441);
        state.w441 = (state.w212 | state.w441);
        state.w441 = (state.w309 ^ state.w441);
        state.w135 = (state.w441 ^ state.w135);
        state.w441 = (state.w223 & (~state.w310));
        state.w441 = (state.w310 ^ state.w441);
        state.w434 = (state.w441 ^ state.w434);
        state.w434 = (state.w434 & (~state.w145));
        state.w434 = (state.w235 ^ state.w434);
        state.w434 = (state.w137 & (~state.w434));
        state.w115 = (state.w441 ^ state.w115);
        state.w115 = (state.w145 | state.w115);
        state.w115 = (state.w323 ^ state.w115);
        state.w434 = (state.w115 ^ state.w434);
        // w216 absorbs the w434 chain and is paired with w206, w144, w437, w422 and w211 to
        // produce the folds into w415, w123, w331 and w339.
        state.w216 = (state.w434 ^ state.w216);
        state.w434 = (state.w206 ^ state.w216);
        state.w115 = (state.w216 | state.w132);
        state.w115 = (state.w220 ^ state.w115);
        state.w115 = (state.w437 | state.w115);
        state.w323 = (state.w216 | state.w144);
        state.w323 = (state.w220 ^ state.w323);
        state.w200 = (state.w323 ^ state.w200);
        state.w323 = (state.w238 & (~state.w216));
        state.w431 = (state.w323 ^ state.w431);
        state.w431 = (state.w422 | state.w431);
        state.w235 = (state.w216 | state.w238);
        state.w235 = (state.w144 ^ state.w235);
        state.w310 = (state.w220 & (~state.w216));
        state.w132 = (state.w216 | state.w132);
        state.w132 = (state.w206 ^ state.w132);
        state.w309 = (state.w437 | state.w132);
        state.w415 = (state.w132 ^ state.w415);
        state.w415 = (state.w422 | state.w415);
        // w212 becomes scratch here. Its folded value was last read when w441 was formed in the
        // w118 group, so this write must stay after that read.
        state.w212 = (state.w411 & (~state.w216));
        state.w212 = (state.w212 & (~state.w437));
        state.w212 = (state.w422 | state.w212);
        state.w424 = (state.w216 | state.w144);
        state.w424 = (state.w306 ^ state.w424);
        state.w306 = (state.w238 & (~state.w216));
        state.w306 = (state.w238 ^ state.w306);
        state.w306 = (state.w437 | state.w306);
        state.w324 = (state.w144 & (~state.w216));
        state.w306 = (state.w324 ^ state.w306);
        state.w324 = (state.w216 | state.w144);
        state.w324 = (state.w144 ^ state.w324);
        state.w324 = (state.w324 & (~state.w437));
        state.w324 = (state.w310 ^ state.w324);
        state.w310 = (state.w319 & (~state.w216));
        state.w310 = (state.w319 ^ state.w310);
        state.w439 = (state.w437 | state.w310);
        state.w439 = (state.w434 ^ state.w439);
        state.w434 = (state.w206 & (~state.w216));
        state.w434 = (state.w144 ^ state.w434);
        state.w115 = (state.w434 ^ state.w115);
        state.w212 = (state.w115 ^ state.w212);
        state.w434 = (state.w437 & state.w434);
        state.w434 = (state.w323 ^ state.w434);
        state.w415 = (state.w434 ^ state.w415);
        state.w415 = (state.w415 & (~state.w211));
        // w206 is rebuilt from w216 only after every read of its previous value in this group. At
        // the end of the group it holds the complement of w216.
        state.w206 = (state.w216 | state.w206);
        state.w206 = (state.w238 ^ state.w206);
        state.w309 = (state.w206 ^ state.w309);
        state.w206 = (state.w216 | state.w238);
        state.w206 = (state.w206 & (~state.w437));
        state.w206 = (state.w132 ^ state.w206);
        state.w206 = (state.w422 | state.w206);
        state.w206 = (state.w324 ^ state.w206);
        state.w415 = (state.w206 ^ state.w415);
        // w415 = ~(w206 ^ w415 ^ w223), computed with the w223 fold still in place.
        state.w415 = (state.w415 ^ state.w223);
        state.w415 = (~state.w415);
        state.w206 = (~state.w216);
        state.w324 = (state.w238 & (~state.w216));
        state.w324 = (state.w411 ^ state.w324);
        state.w411 = (state.w437 | state.w324);
        state.w411 = (state.w310 ^ state.w411);
        state.w411 = (state.w411 & (~state.w422));
        state.w411 = (state.w200 ^ state.w411);
        state.w324 = (state.w324 & (~state.w437));
        state.w324 = (state.w424 ^ state.w324);
        state.w324 = (state.w324 & (~state.w422));
        state.w324 = (state.w439 ^ state.w324);
        state.w439 = (state.w319 & (~state.w216));
        state.w439 = (state.w220 ^ state.w439);
        state.w420 = (state.w439 ^ state.w420);
        state.w420 = (state.w422 | state.w420);
        state.w420 = (state.w306 ^ state.w420);
        state.w420 = (state.w211 | state.w420);
        state.w420 = (state.w411 ^ state.w420);
        state.w123 = (state.w420 ^ state.w123);
        state.w437 = (state.w439 & (~state.w437));
        state.w437 = (state.w235 ^ state.w437);
        state.w431 = (state.w437 ^ state.w431);
        state.w431 = (state.w431 & (~state.w211));
        state.w431 = (state.w324 ^ state.w431);
        // w331 receives a second fold here, and the new value stays in the state for later calls.
        // Its gating role inside this call ended after the w249 term.
        state.w331 = (state.w431 ^ state.w331);
        state.w238 = (state.w216 | state.w238);
        state.w238 = (state.w319 ^ state.w238);
        state.w333 = (state.w238 ^ state.w333);
        state.w333 = (state.w333 & (~state.w422));
        state.w333 = (state.w309 ^ state.w333);
        state.w333 = (state.w211 | state.w333);
        state.w333 = (state.w212 ^ state.w333);
        state.w339 = (state.w333 ^ state.w339);
        state.w339 = (~state.w339);
        state.w441 = (state.w129 | state.w441);
        state.w441 = (state.w441 & (~state.w145));
        state.w441 = (state.w308 ^ state.w441);
        state.w127 = (state.w441 ^ state.w127);
        // w146 absorbs the w127 chain and gates the terms folded into w151, w251, w245, w347,
        // w203, w229, w246 and w311. Each fold XORs into that word's current value.
        state.w146 = (state.w127 ^ state.w146);
        state.w451 = (state.w146 | state.w451);
        state.w451 = (state.w407 ^ state.w451);
        state.w151 = (state.w451 ^ state.w151);
        state.w347 = (state.w146 & (~state.w347));
        state.w347 = (state.w120 ^ state.w347);
        state.w347 = (state.w422 & (~state.w347));
        state.w410 = (state.w146 & state.w410);
        state.w410 = (state.w241 ^ state.w410);
        state.w410 = (state.w410 & (~state.w422));
        state.w417 = (state.w146 & state.w417);
        state.w417 = (state.w422 | state.w417);
        state.w313 = (state.w313 | state.w146);
        state.w313 = (state.w427 ^ state.w313);
        state.w251 = (state.w313 ^ state.w251);
        state.w248 = (state.w146 & (~state.w248));
        state.w248 = (state.w117 ^ state.w248);
        state.w410 = (state.w248 ^ state.w410);
        state.w245 = (state.w410 ^ state.w245);
        state.w245 = (~state.w245);
        state.w347 = (state.w248 ^ state.w347);
        // w145 still holds its entry value here, because it is first written just below. So w347 =
        // ~(w248 ^ w347' ^ w145), where w347' is the masked term.
        state.w347 = (state.w347 ^ state.w145);
        state.w347 = (~state.w347);
        state.w221 = (state.w146 & state.w221);
        state.w221 = (state.w443 ^ state.w221);
        state.w417 = (state.w221 ^ state.w417);
        state.w203 = (state.w417 ^ state.w203);
        state.w224 = (state.w224 & (~state.w146));
        state.w224 = (state.w447 ^ state.w224);
        state.w229 = (state.w224 ^ state.w229);
        state.w130 = (state.w146 & (~state.w130));
        state.w130 = (state.w338 ^ state.w130);
        state.w422 = (state.w130 & (~state.w422));
        state.w409 = (state.w146 & (~state.w409));
        state.w409 = (state.w242 ^ state.w409);
        state.w422 = (state.w409 ^ state.w422);
        state.w246 = (state.w422 ^ state.w246);
        state.w311 = (state.w311 & (~state.w146));
        state.w311 = (state.w233 ^ state.w311);
        // w129 likewise still holds its entry value here, as it does for the next two terms,
        // because it is first written only after w350 is folded.
        state.w311 = (state.w311 ^ state.w129);
        state.w311 = (~state.w311);
        state.w429 = (state.w223 & state.w429);
        state.w429 = (state.w444 ^ state.w429);
        state.w444 = (state.w429 & (~state.w129));
        state.w444 = (state.w346 ^ state.w444);
        state.w145 = (state.w444 & (~state.w145));
        state.w429 = (state.w129 | state.w429);
        state.w429 = (state.w208 ^ state.w429);
        state.w145 = (state.w429 ^ state.w145);
        state.w301 = (state.w145 ^ state.w301);
        // w350 absorbs the w301 term and is paired with w318, w303, w332, w134, w126, w416 and
        // w142 to produce the last folds into w125 and w307.
        state.w350 = (state.w301 ^ state.w350);
        state.w301 = (state.w318 & (~state.w350));
        state.w305 = (state.w305 & (~state.w350));
        state.w305 = (state.w134 ^ state.w305);
        state.w305 = (state.w305 & state.w332);
        state.w145 = (state.w303 & state.w350);
        state.w429 = (state.w145 & (~state.w332));
        state.w429 = (state.w318 & state.w429);
        state.w429 = (state.w342 & (~state.w429));
        state.w208 = (state.w142 & (~state.w350));
        state.w208 = (state.w134 ^ state.w208);
        state.w129 = (state.w332 | state.w350);
        state.w444 = (state.w129 & (~state.w318));
        state.w129 = (state.w129 | state.w318);
        state.w346 = (state.w134 & (~state.w350));
        state.w346 = (state.w231 ^ state.w346);
        state.w346 = (state.w332 & (~state.w346));
        // w223 is overwritten here. Its folded value was last read when w429 was formed, so
        // everything that needed the selector has already run.
        state.w223 = (state.w126 & (~state.w350));
        state.w223 = (state.w134 ^ state.w223);
        state.w223 = (state.w332 | state.w223);
        state.w223 = (state.w416 ^ state.w223);
        state.w223 = (state.w118 & (~state.w223));
        state.w233 = (state.w350 | state.w134);
        state.w233 = (state.w416 ^ state.w233);
        state.w422 = (state.w233 & (~state.w332));
        state.w422 = (state.w208 ^ state.w422);
        state.w305 = (state.w233 ^ state.w305);
        state.w223 = (state.w305 ^ state.w223);
        state.w305 = (state.w303 & (~state.w350));
        state.w233 = (state.w305 & (~state.w332));
        state.w233 = (state.w145 ^ state.w233);
        state.w301 = (state.w233 ^ state.w301);
        state.w233 = (state.w318 & state.w305);
        state.w208 = (state.w305 & (~state.w332));
        state.w442 = (state.w208 ^ state.w442);
        state.w442 = (state.w342 & state.w442);
        state.w442 = (state.w444 ^ state.w442);
        state.w442 = (state.w442 & (~state.w226));
        // w305 = w303 & ~w350 is kept until w233 and w208 have read it, and only then is it turned
        // into w305 ^ w332 ^ w318.
        state.w305 = (state.w305 ^ state.w332);
        state.w305 = (state.w305 ^ state.w318);
        state.w444 = (state.w350 | state.w416);
        state.w444 = (state.w134 ^ state.w444);
        state.w208 = (state.w350 | state.w134);
        state.w208 = (state.w150 ^ state.w208);
        state.w208 = (state.w208 & (~state.w332));
        state.w409 = (state.w350 | state.w126);
        state.w409 = (state.w134 ^ state.w409);
        state.w409 = (state.w332 & (~state.w409));
        state.w409 = (state.w416 ^ state.w409);
        state.w409 = (state.w118 & state.w409);
        state.w242 = (state.w350 & (~state.w332));
        state.w242 = (state.w145 ^ state.w242);
        state.w150 = (state.w150 & (~state.w350));
        state.w150 = (state.w332 | state.w150);
        state.w150 = (state.w444 ^ state.w150);
        state.w409 = (state.w150 ^ state.w409);
        state.w416 = (state.w350 | state.w416);
        state.w416 = (state.w126 ^ state.w416);
        state.w208 = (state.w416 ^ state.w208);
        state.w208 = (state.w118 & state.w208);
        state.w208 = (state.w422 ^ state.w208);
        state.w422 = (state.w208 & state.w334);
        state.w422 = (state.w223 ^ state.w422);
        // w125 absorbs (w208 & w334) ^ w223, and w307 then absorbs (w208 | w334) ^ w223. Both
        // forms read the same w208 and w223, so w334 alone decides which bits differ.
        state.w125 = (state.w422 ^ state.w125);
        state.w208 = (state.w334 | state.w208);
        state.w208 = (state.w223 ^ state.w208);
        // This is the only write to w307 in the method, so its earlier uses as a mask all saw the
        // entry value.
        state.w307 = (state.w208 ^ state.w307);
        // These last writes leave w346, w416 and w208 in the state. w346 reads w416 before w416 is
        // rebuilt from w332 | w350 on the next line, so the two statements cannot swap. w208 ends
        // as the complement of w350.
        state.w346 = (state.w416 ^ state.w346);
        state.w346 = (state.w118 & (~state.w346));
        state.w416 = (state.w332 | state.w350);
        state.w208 = (~state.w350);
    }
}
