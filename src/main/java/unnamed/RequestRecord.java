/*
 * Immutable holder that ties a RequestChunk to its RequestHeader and an integer index.
 */
package unnamed;

public final class RequestRecord {
   public final RequestHeader header;
   public final RequestChunk chunk;
   public final int index;

   public RequestRecord(RequestChunk chunk, RequestHeader header, int index, long time) {
      this.chunk = chunk;
      this.header = header;
      this.index = index;
   }
}
