package unnamed;

/**
 * One stage of a bitsliced circuit: reads a block and writes the result.
 */
interface BlockTransform {
    void processBlock(byte[] input, byte[] output);
}
