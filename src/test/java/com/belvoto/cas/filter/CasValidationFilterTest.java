/*
 * Drives CasValidationFilter against a CAS server that is started before each test and stopped
 * after it. login reads a service ticket from the Location header of the server's login redirect,
 * and request builds a GET that carries that ticket. The first test checks that a valid ticket is
 * accepted once and its replay refused; the second checks that an already authenticated thread
 * skips validation.
 */
package com.belvoto.cas.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import cas.CasServerStub;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.ServletException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.Authentication;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.GrantedAuthorityImpl;
import org.springframework.security.context.SecurityContext;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.security.userdetails.User;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.memory.InMemoryDaoImpl;
import org.springframework.security.userdetails.memory.UserMap;

public class CasValidationFilterTest {

	/**
	 * Equals the serverName init parameter plus the request path /app/home. The first test expects
	 * the filter to redirect here after validation.
	 */
	private static final String SERVICE = "http://localhost:8080/app/home";

	private CasServerStub cas;
	private CasValidationFilter filter;

	@Before
	public void startFilter() throws Exception {
		cas = new CasServerStub();
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("casServerUrlPrefix", cas.getUrlPrefix());
		config.addInitParameter("serverName", "http://localhost:8080");
		filter = new CasValidationFilter();
		filter.init(config);
		UserMap users = new UserMap();
		// Supplies the authorities for the validated user. Only alice exists, and she is enabled
		// and holds ROLE_USER.
		users.addUser(new User("alice", "secret", true, true, true, true,
				new GrantedAuthority[] { new GrantedAuthorityImpl("ROLE_USER") }));
		InMemoryDaoImpl userService = new InMemoryDaoImpl();
		userService.setUserMap(users);
		filter.setUserService(userService);
	}

	@After
	public void stop() {
		cas.stop();
		// SecurityContextHolder keeps its context per thread, so the token set in
		// authenticatedRequestSkipsValidation would otherwise remain for the next test.
		SecurityContextHolder.clearContext();
	}

	/** Signs in at the stand-in and returns the ticket it redirects with. */
	private String login(String user) throws Exception {
		HttpURLConnection login = (HttpURLConnection) new URL(cas.getUrlPrefix() + "/login?service="
				+ URLEncoder.encode(SERVICE, "UTF-8") + "&username=" + user).openConnection();
		// Redirects are not followed, so the Location header carrying the ticket can be read from
		// the login response itself.
		login.setInstanceFollowRedirects(false);
		String location = login.getHeaderField("Location");
		// Takes everything after the first "ticket=", so the ticket must be the last item in the
		// redirect's query.
		return location.substring(location.indexOf("ticket=") + "ticket=".length());
	}

	private MockHttpServletRequest request(String ticket) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/home");
		// The ticket is set in both places because MockHttpServletRequest does not derive
		// parameters from its query string.
		request.setQueryString("ticket=" + ticket);
		request.addParameter("ticket", ticket);
		return request;
	}

	@Test
	public void issuedTicketStoresContextOnce() throws Exception {
		String ticket = login("alice");
		MockHttpServletRequest request = request(ticket);
		MockHttpServletResponse response = new MockHttpServletResponse();
		filter.doFilter(request, response, new MockFilterChain());
		// Reads the context from the session attribute rather than from SecurityContextHolder,
		// which checks that the filter stored it for later requests.
		Authentication authentication = ((SecurityContext) request.getSession().getAttribute(
				"SPRING_SECURITY_CONTEXT")).getAuthentication();
		assertEquals("alice", ((UserDetails) authentication.getPrincipal()).getUsername());
		assertEquals("ROLE_USER", authentication.getAuthorities()[0].getAuthority());
		assertEquals(SERVICE, response.getRedirectedUrl());

		// Sends the same ticket again in a new request. CAS service tickets are single-use, so
		// validation must now fail.
		MockHttpServletRequest replay = request(ticket);
		try {
			filter.doFilter(replay, new MockHttpServletResponse(), new MockFilterChain());
			fail("a used ticket was accepted");
		} catch (ServletException expected) {
			// The refused replay must leave no security context in the new request's session.
			assertNull(replay.getSession().getAttribute("SPRING_SECURITY_CONTEXT"));
		}
	}

	@Test
	public void authenticatedRequestSkipsValidation() throws Exception {
		// With an authentication already in the holder, the filter should pass the request on
		// untouched.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("bob", "x"));
		MockHttpServletRequest request = request("ST-unknown");
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		// The chain receives the very same request, and the CAS server records no validation
		// calls, even though "ST-unknown" was never issued.
		assertSame(request, chain.getRequest());
		assertEquals(0, cas.getValidations());
	}
}
