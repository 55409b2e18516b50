/*
 * Callback a book lab fires when tapped, passing an item id and a suit id.
 */
package com.example.bodymnq.book;

public interface BookListener {
    public interface LabClickListener {
        public void onClick(Long id,Long suitId);
    }
}
