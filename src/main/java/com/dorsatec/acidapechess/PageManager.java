/*
 * Declares what a page manager exposes: its pages, the active and pinned page, an event bus, and
 * page removal, plus small immutable event objects that each carry the affected page.
 */
package com.dorsatec.acidapechess;

import com.pelnoria.apeapp.core.eventbus.EventBus;

import java.util.List;

/**
 * The interface for page managers.
 */
public interface PageManager {

  /**
   * The active page of this manager.
   */
  BasePageView getActivePage();

  /**
   * All the pages known by this manager.
   */
  List<BasePageView> getPageBases();

  EventBus getEventBus();

  /**
   * destroy chooses whether the page is also destroyed; callers that omit it go through
   * DefaultArgs, where it becomes false.
   */
  void removePage(BasePageView page, boolean destroy);

  /**
   * Tells who caused a page change; PageChangeEvent carries it alongside the page.
   */
  enum PageNavigationSource {
    USER, USER_NAVIGATION, OTHER
  }

  /**
   * The page marked as "pinned" for this manager.
   */
  BasePageView getPinnedPage();

  final class PageChangeEvent {
    private final BasePageView page;
    private final PageNavigationSource source;

    public PageChangeEvent(BasePageView page, PageNavigationSource source) {
      this.page = page;
      this.source = source;
    }

    public final BasePageView getPage() {
      return this.page;
    }

    public final PageNavigationSource getSource() {
      return this.source;
    }
  }

  final class PageClosedEvent {

    private final BasePageView page;

    public PageClosedEvent(BasePageView page) {
      this.page = page;
    }

    public final BasePageView getPage() {
      return page;
    }
  }

  final class PageOpenedEvent {
    private final BasePageView page;

    public PageOpenedEvent(BasePageView page) {
      this.page = page;
    }

    public final BasePageView getPage() {
      return page;
    }
  }

  final class PageHiddenEvent {

    private final BasePageView page;

    public PageHiddenEvent(BasePageView page) {
      this.page = page;
    }

    public final BasePageView getPage() {
      return page;
    }
  }

  final class PageShownEvent {

    private final BasePageView page;

    public PageShownEvent(BasePageView page) {
      this.page = page;
    }

    public final BasePageView getPage() {
      return page;
    }
  }

  /**
   * Default arguments for removePage.
   */
  final class DefaultArgs {
    /**
     * Mask bit 2 marks destroy as omitted. With mask 2, destroy is forced to false whatever was
     * passed; with mask 0, the passed value is used. A non-null handler always throws.
     */
    public static void removePage(PageManager manager, BasePageView page, boolean destroy, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: removePage");
      } else {
        if ((mask & 2) != 0) {
          destroy = false;
        }

        manager.removePage(page, destroy);
      }
    }
  }
}
