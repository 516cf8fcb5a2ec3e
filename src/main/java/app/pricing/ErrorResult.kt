/*
 * Holds one error message as a value. Equality, the hash and the string form all come from that
 * message alone, much like a data class.
 */
package app.pricing

public class ErrorResult(@JvmField val message: String) {
   public override fun toString(): String {
      return "Error(message=${this.message})"
   }

   public override fun hashCode(): Int {
      return this.message.hashCode()
   }

   public override operator fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ErrorResult) return false
      return if (this.message != other.message) false else true
   }
}
