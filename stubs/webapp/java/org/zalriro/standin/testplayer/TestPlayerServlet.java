// Stand-in for the separate test player served at <context>/apis/ (the iframe of the test portlet and of the
// assessment popup), which is not available: it shows which test was asked for and lets the taker enter the result
// level (0-8), recorded as the player's result: an ATTAINED_TEST journal entry of that user and test, which
// PortfolioService.getTestResultForUser reads back.
package org.zalriro.standin.testplayer;

import com.liferay.portal.service.ServiceContext;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.zalriro.business.constants.EventType;
import org.zalriro.business.facade.AssessmentTestFacade;
import org.zalriro.business.services.PortfolioService;
import org.zalriro.generated.model.AssessmentTest;

public class TestPlayerServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		page(req, resp, null);
	}

	/** Records the entered level for the user and test of the query. */
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String result = req.getParameter("result");
		try {
			ServiceContext ctx = new ServiceContext();
			ctx.setUserId(Long.parseLong(req.getParameter("user_id")));
			ctx.setCompanyId(Long.parseLong(req.getParameter("company_id")));
			ctx.setScopeGroupId(Long.parseLong(req.getParameter("group_id")));
			AssessmentTest test = AssessmentTestFacade.getAssessmentTestByIdentifier(req.getParameter("test_id"), ctx);
			PortfolioService.addJournalEntry(ctx.getUserId(), AssessmentTest.class.getName(),
					String.valueOf(test.getAssessmentTestId()), EventType.ATTAINED_TEST, String.valueOf(Integer.parseInt(result)), ctx);
		} catch (Exception e) {
			throw new ServletException(e);
		}
		page(req, resp, result);
	}

	private void page(HttpServletRequest req, HttpServletResponse resp, String recorded) throws ServletException, IOException {
		String title;
		try {
			AssessmentTest test = AssessmentTestFacade.getAssessmentTestByIdentifier(req.getParameter("test_id"), new ServiceContext());
			title = test != null ? test.getTitle() : "unknown test";
		} catch (Exception e) {
			throw new ServletException(e);
		}
		resp.setContentType("text/html;charset=UTF-8");
		PrintWriter out = resp.getWriter();
		out.println("<!DOCTYPE html><html><head><title>Test player</title></head><body>");
		out.println("<h3 id='test'>" + StringEscapeUtils.escapeHtml(title) + "</h3>");
		out.println("<p>Test " + StringEscapeUtils.escapeHtml(req.getParameter("test_id")) + ", user "
				+ StringEscapeUtils.escapeHtml(req.getParameter("user_id")) + ", language "
				+ StringEscapeUtils.escapeHtml(req.getParameter("language")) + "</p>");
		if (recorded != null) {
			out.println("<p id='recorded'>Result " + Integer.parseInt(recorded) + " recorded.</p>");
		}
		// Posting to the same URL keeps the query (user, test, group, company).
		out.println("<form method='post' action='?" + StringEscapeUtils.escapeHtml(req.getQueryString()) + "'>");
		out.println("<label for='result'>Result level (0-8)</label> <input id='result' name='result' type='number' min='0' max='8' required/>");
		out.println("<button id='submit' type='submit'>Finish test</button></form></body></html>");
	}
}
