// Stand-in for the unserved library recyclerviewfastscroll: only the members this project calls.
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {

    String getSectionTitle(int position);
}
