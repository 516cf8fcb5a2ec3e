/*
 * Typed list of CallLogsDtoItem that a JSON array response decodes into. The Object overloads of
 * contains, indexOf, lastIndexOf and remove check instanceof and then forward to the typed
 * overloads, which use ArrayList.
 */
package com.quadevan.app.data.communicationData.callLogsData.network.dto;

import java.util.ArrayList;

public final class CallLogsDto extends ArrayList<CallLogsDtoItem> {
   public boolean contains(CallLogsDtoItem item) {
      return super.contains(item);
   }

   public int indexOf(CallLogsDtoItem item) {
      return super.indexOf(item);
   }

   public int lastIndexOf(CallLogsDtoItem item) {
      return super.lastIndexOf(item);
   }

   /**
    * Removes by position, not by element, through removeAt and ArrayList.remove(int).
    */
   public final CallLogsDtoItem removeAtIndex(int index) {
      return this.removeAt(index);
   }

   public boolean remove(CallLogsDtoItem item) {
      return super.remove(item);
   }

   public int getSize() {
      return super.size();
   }

   public CallLogsDtoItem removeAt(int index) {
      return super.remove(index);
   }

   /**
    * Null and non-item arguments fail the instanceof check, so they give false here, or -1 from
    * the index methods, without searching the list.
    */
   public final boolean contains(Object element) {
      return element instanceof CallLogsDtoItem ? this.contains((CallLogsDtoItem)element) : false;
   }

   public final int indexOf(Object element) {
      return element instanceof CallLogsDtoItem ? this.indexOf((CallLogsDtoItem)element) : -1;
   }

   public final int lastIndexOf(Object element) {
      return element instanceof CallLogsDtoItem ? this.lastIndexOf((CallLogsDtoItem)element) : -1;
   }

   public final boolean remove(Object element) {
      return element instanceof CallLogsDtoItem ? this.remove((CallLogsDtoItem)element) : false;
   }

   public final int size() {
      return this.getSize();
   }
}
